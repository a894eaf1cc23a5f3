/*
 * Fetches the member's child members with a GML request and turns each reply row into a
 * MemebrListGeSe, read with the caller's eight field names. It then replaces the stored
 * ChildUserInfo rows with that list. onPreExecute posts through SoapTask, and SoapTask later calls
 * onPostExecute with the MRRESP, or with null on failure. The callback gets the parsed list, which
 * is empty when the call failed.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.MemberListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetMemberList: the member's child members replace the stored ones (ChildUserInfo). The keys name
 * the reply fields: firm, member name, mobile, commission, balance, member id, member code, DMR
 * balance.
 */
public class AsynctaskMemberList extends SoapTask {
    private final MemberListCallback cb;
    private final String[] keys;

    public AsynctaskMemberList(Context context, MemberListCallback cb, String firmKey, String nameKey, String mobileKey,
                               String commissionKey, String balanceKey, String idKey, String codeKey, String dmrKey) {
        super(context);
        this.cb = cb;
        // The order here sets the index each field is read with below, from 0 for firm to 7 for
        // DMR balance.
        this.keys = new String[]{firmKey, nameKey, mobileKey, commissionKey, balanceKey, idKey, codeKey, dmrKey};
    }

    public void onPreExecute(String method) {
        post(method, request("GML", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<MemebrListGeSe> list = new ArrayList<>();
        // On a failed call the stored rows stay as they are.
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                MemebrListGeSe se = new MemebrListGeSe();
                // getString throws when a key is missing from a row. Storing comes after the loop,
                // so nothing is saved, and SoapTask calls this again with null, which gives the
                // callback an empty list.
                se.setFirmName(row.getString(keys[0]));
                se.setMemebrName(row.getString(keys[1]));
                se.setMobileNo(row.getString(keys[2]));
                se.setCommision(row.getString(keys[3]));
                se.setBalance(row.getString(keys[4]));
                se.setMemberId(row.getString(keys[5]));
                se.setMemberCode(row.getString(keys[6]));
                se.setDMRBal(row.getString(keys[7]));
                list.add(se);
            }
            DatabaseHelper db = new DatabaseHelper(context);
            // Deleting before saving leaves only this reply's rows in the table. An empty reply
            // leaves the table empty.
            db.deleteData(DatabaseHelper.sqtable_ChildUserInfo);
            db.saveMemberRecord(DatabaseHelper.sqtable_ChildUserInfo, list);
        }
        cb.run(list);
    }
}
