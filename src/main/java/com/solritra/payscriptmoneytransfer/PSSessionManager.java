/*
 * Stores the current sender's details in a private SharedPreferences file and reads them back by
 * key. The file name and each key are prefixed with the app name from CommonSettingGeSe, so apps
 * sharing this code keep separate values. setSenderDetail writes all eight values in one batch,
 * and the getters take a key constant and return the default when the key is absent.
 */
package com.solritra.payscriptmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvalia.BeansLib.CommonSettingGeSe;

public class PSSessionManager {
    // Shared Preferences
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    /**
     * The file name and keys are computed once, when the class is first loaded, from the app name
     * at that moment.
     */
    private static final String PREFS_NAME = CommonSettingGeSe.getAppName()+"_isSendToken";
    private static final String PREFS_Sender_No_KEY = CommonSettingGeSe.getAppName()+"_Sender_No_KEY";
    public static final String PREFS_Sender_Mob_No_KEY = CommonSettingGeSe.getAppName()+"_Sender_Mob_No_KEY";
    private static final String PREFS_Sender_Name_KEY = CommonSettingGeSe.getAppName()+"_Sender_Name_KEY";
    private static final String PREFS_Sender_Limit_KEY = CommonSettingGeSe.getAppName()+"_Sender_Limit_KEY";
    static final String PREFS_Verify_Charge_KEY = CommonSettingGeSe.getAppName()+"_Verify_Charge_KEY";
    static final String PREFS_IMPS_Status_KEY = CommonSettingGeSe.getAppName()+"_IMPS_Status_KEY";
    static final String PREFS_NEFT_Status_KEY = CommonSettingGeSe.getAppName()+"_NEFT_Status_KEY";
    static final String PREFS_LOCATION_Enable_KEY = CommonSettingGeSe.getAppName()+"_LOCATION_Enable_KEY";

    /**
     * Leaves settings unset, so the setter and getters work only on instances made with the
     * Context constructor.
     */
    public PSSessionManager() {
    }

    public PSSessionManager(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setSenderDetail(int sender_no, String sender_mob_no, String sender_name, String sender_limit, String verify_charge, int imps_status, int neft_status, int location_status) {
        editor = settings.edit();
        editor.putInt(PREFS_Sender_No_KEY, sender_no);
        editor.putString(PREFS_Sender_Mob_No_KEY, sender_mob_no);
        editor.putString(PREFS_Sender_Name_KEY, sender_name);
        editor.putString(PREFS_Sender_Limit_KEY, sender_limit);
        editor.putString(PREFS_Verify_Charge_KEY, verify_charge);
        editor.putInt(PREFS_IMPS_Status_KEY, imps_status);
        editor.putInt(PREFS_NEFT_Status_KEY, neft_status);
        editor.putInt(PREFS_LOCATION_Enable_KEY, location_status);
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // so a read right after this sees the new values.
        editor.apply();
    }

    public boolean getBoolean(String KEY, boolean defValue) {
        return settings.getBoolean(KEY, defValue);
    }

    public String getString(String KEY, String defValue) {
        return settings.getString(KEY, defValue);
    }

    int getInt(String KEY, int defValue) {
        return settings.getInt(KEY, defValue);
    }
}
