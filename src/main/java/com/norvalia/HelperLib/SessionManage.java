package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvalia.BeansLib.CommonSettingGeSe;

/**
 * The device token of this install and whether the server has it (MapDeviceID), kept in the app's
 * preferences.
 */
public class SessionManage {
    private static final String KEY_TOKEN = "device_token";
    private static final String KEY_TOKEN_SENT = "device_token_sent";
    private final SharedPreferences prefs;

    public SessionManage(Context context) {
        // The file name is the app name plus "_session", so each app name keeps its own token and
        // sent flag.
        prefs = context.getSharedPreferences(CommonSettingGeSe.getAppName() + "_session", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Returns "" when no token was stored.
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setTokenStatus(boolean sent) {
        // apply() writes to disk in the background. The new flag can be read back at once.
        prefs.edit().putBoolean(KEY_TOKEN_SENT, sent).apply();
    }
}
