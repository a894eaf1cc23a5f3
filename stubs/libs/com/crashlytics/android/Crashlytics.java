// Stand-in for Fabric Crashlytics (not served by any registry): the app's crash reports go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
