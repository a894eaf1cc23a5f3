package com.norvalia.AsyncLib;

import android.app.Activity;

import com.norvalia.InterfaceLib.NotificationCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetNotificationsList: the callback gets one text per notification ("date - message"), or an
 * empty list when there is none or the call failed.
 */
public class AsyncNotification extends SoapTask {
    private final NotificationCallback cb;

    public AsyncNotification(Activity activity, NotificationCallback cb) {
        super(activity);
        this.cb = cb;
    }

    public void onPreExecute(String method) {
        post(method, request("GNTF", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        // A null reply still calls back, with an empty list.
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // A row with DATE d and MSG m becomes "d - m". A row missing either field throws
                // before the callback runs.
                list.add(row.getString("DATE") + " - " + row.getString("MSG"));
            }
        }
        cb.run(list);
    }
}
