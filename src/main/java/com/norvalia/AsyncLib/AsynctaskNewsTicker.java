package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/**
 * GetNewsList: the callback gets the news text, or "" when there is none or the call failed.
 */
public class AsynctaskNewsTicker extends SoapTask {
    private final callback cb;

    public AsynctaskNewsTicker(Context context, callback cb) {
        super(context);
        this.cb = cb;
    }

    public void onPreExecute(String method) {
        post(method, request("GNL", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) {
        // optString gives "" when STMSG is missing instead of throwing, and a failed call arrives
        // here as null.
        cb.run(mrresp != null ? mrresp.optString("STMSG") : "");
    }
}
