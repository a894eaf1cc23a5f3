package com.norvalia.BeansLib;

/**
 * Fixed settings of this build: the name shown in dialog titles and folders, the server base URL
 * (every caller appends the service file, such as "service.asmx") and the local database file.
 */
public class CommonSettingGeSe {

    public static String getAppName() {
        return "Obdalor";
    }

    public static String getURL() {
        // Ends with a slash, so callers append the file name directly, as in getURL() +
        // "service.asmx".
        return "https://www.rechargeportal.example/mRechargeWSA/";
    }

    public static String getDatabaseName() {
        // The name of the local database file.
        return "obdalor.db";
    }

    public static int getDatabaseVersion() {
        return 1;
    }
}
