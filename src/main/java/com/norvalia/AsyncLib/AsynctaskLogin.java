/*
 * Sends the LOGIN request and copies the member's details from a successful reply into the static
 * session in ResponseString. The login id and password are stored before the request is posted.
 * When mrresp is null, no session fields are changed. Either way the callback gets
 * ResponseString's current status code.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login: signs the member in with login id and password. The login goes into the session first (every
 * request's SOAP header carries it); a successful reply's member details fill the rest of it. The callback
 * gets the status code.
 */
public class AsynctaskLogin extends SoapTask {
    private final callback cb;
    private final String loginId, password;

    public AsynctaskLogin(Context context, callback cb, String loginId, String password) {
        super(context);
        this.cb = cb;
        this.loginId = loginId;
        this.password = password;
    }

    public void onPreExecute(String method) {
        // Both values are stored before post runs, so that request and every later one can read
        // them from the session.
        ResponseString.setLoginId(loginId);
        ResponseString.setLoginPassword(password);
        // The MRREQ is written out in full here rather than built with request, and the login id
        // and password go into it as given.
        post(method, "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + loginId + "</USERID><PASSWORD>" + password + "</PASSWORD></MRREQ>");
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        if (mrresp != null) {
            // On success STMSG is an object; a missing field in it throws JSONException before the
            // callback runs.
            JSONObject m = mrresp.getJSONObject("STMSG");
            ResponseString.setMemberCode(m.getString("MEMBERCODE"));
            ResponseString.setMemberType(m.getString("MEMBERTYPE"));
            ResponseString.setRTLevel(m.getString("RTLEVEL"));
            ResponseString.setFirm(m.getString("FIRM"));
            ResponseString.setMobno(m.getString("MOBILENO"));
            ResponseString.setSmspwd(m.getString("SMSPWD"));
            ResponseString.setBal(m.getString("BALANCE"));
            ResponseString.setCommision(m.getString("DISCOUNT"));
            ResponseString.setOutstanding(m.getString("OUTSTANDING"));
            // RIGHTS is comma-separated: "A,B" becomes ["A","B"], and an empty string becomes a
            // one-element array holding "".
            ResponseString.setRights(m.getString("RIGHTS").split(","));
            // CTC and SMSPIN become true only for exactly "1"; any other text is false.
            ResponseString.setCTCStatus(m.getString("CTC").equals("1"));
            ResponseString.setChatTitle(m.getString("CHAT"));
            ResponseString.setCUemail(m.getString("EMAIL"));
            ResponseString.setRequiredSmsPin(m.getString("SMSPIN").equals("1"));
            // DMR is read as an int, so a value that is not numeric throws JSONException.
            ResponseString.setDMR(m.getInt("DMR"));
            ResponseString.setVersion(m.getString("VERSION"));
            ResponseString.setMVersion(m.getString("MVERSION"));
            ResponseString.setPath(m.getString("PATH"));
        }
        // Runs whether or not mrresp was null; the caller decides success from the status code
        // alone.
        cb.run(ResponseString.getStcode());
    }
}
