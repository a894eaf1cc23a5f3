package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/**
 * GetBalance reads the member's own balance; MemberDebit takes an amount back from a child member's
 * wallet. Either way the reply's balance and discount (under the given keys) become the session's
 * when updateSession is "TRUE", and the callback gets the status code.
 */
public class AsynctaskgetBalance extends SoapTask {
    private final callback cb;
    private final String memberCode, reason, remark, balanceKey, discountKey, updateSession;
    private final double amount;
    private final int walletId;

    public AsynctaskgetBalance(Context context, callback cb, String memberCode, double amount, int walletId, String reason,
                               String remark, String balanceKey, String discountKey, String updateSession) {
        super(context);
        this.cb = cb;
        this.memberCode = memberCode;
        this.amount = amount;
        this.walletId = walletId;
        this.reason = reason;
        this.remark = remark;
        this.balanceKey = balanceKey;
        this.discountKey = discountKey;
        this.updateSession = updateSession;
    }

    public void onPreExecute(String method) {
        // Only the exact name MemberDebit sends the debit tags; any other method name sends a
        // plain GB request.
        if (method.equals("MemberDebit")) {
            // amount uses Java's double text. For example, 100 becomes 100.0 and 10000000 becomes
            // 1.0E7.
            post(method, request("MD", "<MCODE>" + memberCode + "</MCODE><AMT>" + amount + "</AMT><WT>" + walletId
                    + "</WT><REASON>" + reason + "</REASON><REMARK>" + remark + "</REMARK>"));
        } else {
            post(method, request("GB", ""));
        }
    }

    @Override
    void onPostExecute(JSONObject mrresp) {
        // updateSession must not be null; the match ignores case, so "true" also updates the
        // session.
        if (mrresp != null && updateSession.equalsIgnoreCase("TRUE")) {
            // Values come from STMSG when it is an object, otherwise from MRRESP itself.
            JSONObject values = mrresp.optJSONObject("STMSG") != null ? mrresp.optJSONObject("STMSG") : mrresp;
            // A missing key keeps the session's current value as the default.
            ResponseString.setBal(values.optString(balanceKey, ResponseString.getBal()));
            ResponseString.setCommision(values.optString(discountKey, ResponseString.getCommision()));
            ResponseString.setOutstanding(values.optString("OUTSTANDING", ResponseString.getOutstanding()));
        }
        // This also runs on failure; the callback then gets whatever non-"0" status SoapTask
        // recorded.
        cb.run(ResponseString.getStcode());
    }
}
