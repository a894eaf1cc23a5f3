/*
 * Runs the GGL request and turns each reply row into a PatternGroupGeSe. Row fields are read
 * through the id and name keys the caller passes in. On a reply, the GroupListInfo table is
 * cleared and refilled with the new list under the member's mobile number. The callback then gets
 * the list.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.PGinterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetGroupList: the member's groups replace the stored ones (GroupListInfo).
 */
public class AsynctaskGroupList extends SoapTask {
    private final PGinterface cb;
    /**
     * JSON keys that each row is read with; a row missing either key throws JSONException.
     */
    private final String idKey, nameKey;

    public AsynctaskGroupList(Context context, PGinterface cb, String idKey, String nameKey) {
        super(context);
        this.cb = cb;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    public void onPreExecute(String method) {
        post(method, request("GGL", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<PatternGroupGeSe> list = new ArrayList<>();
        // When mrresp is null, no rows are read and the stored groups stay as they were; the
        // callback still runs with an empty list.
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                PatternGroupGeSe se = new PatternGroupGeSe();
                se.setGroupId(rows.getJSONObject(i).getString(idKey));
                se.setGroupName(rows.getJSONObject(i).getString(nameKey));
                list.add(se);
            }
            // The table is cleared before saving, so it ends up holding exactly this reply's
            // groups, even if that is zero rows.
            DatabaseHelper db = new DatabaseHelper(context);
            db.deleteData(DatabaseHelper.sqtable_GroupListInfo);
            db.saveGroupListInfo(DatabaseHelper.sqtable_GroupListInfo, ResponseString.getMobno(), list);
        }
        // Runs on both paths; the list is empty when there was no reply.
        cb.run(list);
    }
}
