/*
 * Fetches the member's patterns with a GPL request and turns each reply row into a
 * PatternGroupGeSe, using the caller's id and name keys. It replaces the stored PatternListInfo
 * rows and saves them under the member's mobile number. SoapTask calls onPostExecute with the
 * reply, or with null when the call failed. The callback gets the list, which is empty on failure.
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
 * GetPatternList: the member's patterns replace the stored ones (PatternListInfo).
 */
public class AsynctaskPatternList extends SoapTask {
    private final PGinterface cb;
    private final String idKey, nameKey;

    public AsynctaskPatternList(Context context, PGinterface cb, String idKey, String nameKey) {
        super(context);
        this.cb = cb;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    /**
     * The index is the caller's list position; the service returns all of the member's patterns.
     */
    public void onPreExecute(String method, int index) {
        post(method, request("GPL", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<PatternGroupGeSe> list = new ArrayList<>();
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                PatternGroupGeSe se = new PatternGroupGeSe();
                // A missing key throws before anything is stored. SoapTask then calls this again
                // with null, so the stored patterns stay and the callback gets an empty list.
                se.setPatternId(rows.getJSONObject(i).getString(idKey));
                se.setPatternName(rows.getJSONObject(i).getString(nameKey));
                list.add(se);
            }
            DatabaseHelper db = new DatabaseHelper(context);
            // Deleting first leaves only this reply's patterns in the table, and none when the
            // reply has no rows.
            db.deleteData(DatabaseHelper.sqtable_PatternListInfo);
            db.savePatternListInfo(DatabaseHelper.sqtable_PatternListInfo, ResponseString.getMobno(), list);
        }
        cb.run(list);
    }
}
