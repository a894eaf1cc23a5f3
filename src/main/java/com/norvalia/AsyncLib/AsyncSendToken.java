package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/**
 * MapDeviceID: hands this install's device token to the service. Without a token there is nothing
 * to map unless forceSend is set; the callback then runs with status "1".
 */
public class AsyncSendToken extends SoapTask {
    private final callback cb;
    private final String token;

    public AsyncSendToken(Context context, callback cb, String token) {
        super(context);
        this.cb = cb;
        this.token = token;
    }

    public void onPreExecute(String method, boolean forceSend) {
        // Nothing is sent: the callback runs at once with status "1".
        if (token.isEmpty() && !forceSend) {
            ResponseString.setStcode("1");
            cb.run(ResponseString.getStcode());
            return;
        }
        post(method, request("MDID", "<TOKEN>" + token + "</TOKEN>"));
    }

    @Override
    void onPostExecute(JSONObject mrresp) {
        // The reply itself is not read; only the shared status code is passed on.
        cb.run(ResponseString.getStcode());
    }
}
