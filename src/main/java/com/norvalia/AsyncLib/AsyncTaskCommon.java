package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/**
 * SaveBAOptionAmount: keeps the amount options the customer ticked (comma-joined, e.g. "20,30")
 * against the fetched bill's REQID before it is paid; the callback gets the status code.
 */
public class AsyncTaskCommon extends SoapTask {
    private final callback cb;
    private final String amounts, reqid;

    public AsyncTaskCommon(Context context, callback cb, String amounts, String reqid) {
        super(context);
        this.cb = cb;
        this.amounts = amounts;
        this.reqid = reqid;
    }

    public void onPreExecute(String method) {
        // The amounts go as given, for example "20,30", in AMTOPT next to the bill's REQID.
        post(method, request("SBAOA", "<REQID>" + reqid + "</REQID><AMTOPT>" + amounts + "</AMTOPT>"));
    }

    @Override
    void onPostExecute(JSONObject mrresp) {
        // The reply fields are ignored; the callback gets the shared status code.
        cb.run(ResponseString.getStcode());
    }
}
