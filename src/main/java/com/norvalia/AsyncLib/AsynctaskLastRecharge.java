/*
 * Runs GLR and maps each reply row into a LastRechargeGeSe using ten caller-supplied JSON keys. On
 * a reply, the new list replaces the static lastrechargeArray, which other screens read. The
 * callback gets the same list, or an empty one when mrresp is null.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.InterfaceLib.LastRechargeCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetLastRecharge: the member's latest transactions, kept in lastrechargeArray for the dialog that
 * shows them. The keys name the reply fields: transaction no, service name, customer no, amount,
 * status, date, operator id, status message, service id, service type.
 */
public class AsynctaskLastRecharge extends SoapTask {
    /**
     * Static, so every instance and screen shares it. It is replaced only when a reply arrives, so
     * after a failed call it still holds the previous result.
     */
    public static ArrayList<LastRechargeGeSe> lastrechargeArray = new ArrayList<>();
    private final LastRechargeCallback cb;
    /**
     * The keys are held by position: 0 transaction no, 1 service, 2 customer, 3 amount, 4 status,
     * 5 date, 6 operator, 7 status message, 8 service id, 9 service type.
     */
    private final String[] keys;

    public AsynctaskLastRecharge(Context context, LastRechargeCallback cb, String trnNoKey, String serviceKey, String customerKey,
                                 String amountKey, String statusKey, String dateKey, String operatorKey, String statusMsgKey,
                                 String serviceIdKey, String serviceTypeKey) {
        super(context);
        this.cb = cb;
        // The order here must match the index each setter reads below; swapping two parameters
        // swaps those fields.
        this.keys = new String[]{trnNoKey, serviceKey, customerKey, amountKey, statusKey, dateKey, operatorKey, statusMsgKey,
                serviceIdKey, serviceTypeKey};
    }

    public void onPreExecute(String method) {
        post(method, request("GLR", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<LastRechargeGeSe> list = new ArrayList<>();
        // Each key is read with getString, so one row missing a key throws JSONException and no
        // list is stored.
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                LastRechargeGeSe se = new LastRechargeGeSe();
                se.setTrnNo(row.getString(keys[0]));
                se.setSerName(row.getString(keys[1]));
                se.setCustNo(row.getString(keys[2]));
                se.setAmt(row.getString(keys[3]));
                se.setStatus(row.getString(keys[4]));
                se.setTrnDate(row.getString(keys[5]));
                se.setOprId(row.getString(keys[6]));
                se.setStatusMsg(row.getString(keys[7]));
                se.setSerId(row.getString(keys[8]));
                se.setSerType(row.getString(keys[9]));
                list.add(se);
            }
            // The field is given a new list object. Code still holding the old reference keeps
            // seeing the old rows.
            lastrechargeArray = list;
        }
        // The callback receives the same list object that was just stored.
        cb.run(list);
    }
}
