/*
 * Fetches the payment modes with a GPM request. On success it rewrites the PaymentMode table and
 * the in-memory BasePage.PaymentModeList row by row. The callback gets the names in reply order,
 * after the optional Select entry. On failure that is just [Select], or an empty list without
 * withSelect.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.ListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GetPaymentMode: the payment modes replace the stored ones (PaymentMode table and
 * BasePage.PaymentModeList, name to id); the callback gets the names. With withSelect a
 * "Select" entry leads the names.
 */
public class AsynctaskPaymentMode extends SoapTask {
    private final ListCallback cb;
    private final String idKey, nameKey;
    private final boolean withSelect;

    public AsynctaskPaymentMode(Context context, ListCallback cb, String idKey, String nameKey, boolean withSelect) {
        super(context);
        this.cb = cb;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.withSelect = withSelect;
    }

    public void onPreExecute(String method) {
        post(method, request("GPM", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<String> names = new ArrayList<>();
        // Select is added before the reply is checked, so it is present even when the call failed.
        if (withSelect) {
            names.add("Select");
        }
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            DatabaseHelper db = new DatabaseHelper(context);
            db.deleteData(DatabaseHelper.sqtable_PaymentMode);
            // A fresh map drops modes the reply no longer lists. If two rows share a name, the
            // later row's id wins.
            BasePage.PaymentModeList = new HashMap<>();
            for (int i = 0; i < rows.length(); i++) {
                // getInt throws when the id is missing or not a number. Rows handled before that
                // stay in the table and map, and SoapTask calls this again with null.
                int id = rows.getJSONObject(i).getInt(idKey);
                String name = rows.getJSONObject(i).getString(nameKey);
                db.savePaymentMode(DatabaseHelper.sqtable_PaymentMode, id, name);
                BasePage.PaymentModeList.put(name, id);
                names.add(name);
            }
        }
        cb.run(names);
    }
}
