package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.operatorListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetServiceList: the operators the member may use replace the stored OperatorList. The keys name
 * the reply fields: service id, name, SMS code, service type, mode and operator id; the bill-service
 * flag (UBFLAG) and plans link (PLANSLINK) come along when the service sends them. With
 * keepStored the rows are added to the stored ones instead.
 */
public class AsynctaskOperatorList extends SoapTask {
    private final operatorListCallback cb;
    private final String[] keys;
    private final boolean keepStored;

    public AsynctaskOperatorList(Context context, operatorListCallback cb, String idKey, String nameKey, String smsCodeKey,
                                 String typeKey, String modeKey, String operatorKey, boolean keepStored) {
        super(context);
        this.cb = cb;
        // onPostExecute reads these keys by position 0 to 5, in this parameter order.
        this.keys = new String[]{idKey, nameKey, smsCodeKey, typeKey, modeKey, operatorKey};
        this.keepStored = keepStored;
    }

    public void onPreExecute(String method) {
        post(method, request("GSL", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<OperatorListGeSe> list = new ArrayList<>();
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                OperatorListGeSe se = new OperatorListGeSe();
                se.setServiceId(row.getString(keys[0]));
                se.setServiceName(row.getString(keys[1]));
                se.setSMSCode(row.getString(keys[2]));
                se.setServicetype(row.getString(keys[3]));
                se.setServicemode(row.getString(keys[4]));
                se.setOprID(row.getString(keys[5]));
                // optInt and optString let rows without UBFLAG or PLANSLINK through as 0 and "",
                // where the keyed getString calls would throw.
                se.setUBFlag(row.optInt("UBFLAG"));
                se.setPlansLink(row.optString("PLANSLINK"));
                list.add(se);
            }
            DatabaseHelper db = new DatabaseHelper(context);
            // The delete runs only after every row has parsed, so a reply missing a keyed field
            // leaves the stored operators as they were.
            if (!keepStored) {
                db.deleteData(DatabaseHelper.sqtable_OperatorList);
            }
            // With keepStored the rows are appended as received; nothing here drops operators
            // already stored.
            db.saveRecord(DatabaseHelper.sqtable_OperatorList, list);
        }
        cb.run(list);
    }
}
