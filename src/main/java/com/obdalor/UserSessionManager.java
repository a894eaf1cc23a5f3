/*
 * Reads and writes one string under the key "offer" in the app's default shared preferences; it
 * reads as "" when never set.
 */
package com.obdalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserSessionManager {

    private SharedPreferences prefs;

    public UserSessionManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getAutoCheCkOffer() {
        return prefs.getString("offer", "");
    }
    public void setAutoCheCkOffer(String autoCheCkOffer) {
        // commit writes synchronously, and its boolean result is not checked.
        prefs.edit().putString("offer", autoCheCkOffer).commit();
    }
}
