package com.norvalia.AsyncLib;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every task of this package shares: it posts one SOAP method to the service, keeps the
 * reply's STCODE and STMSG in ResponseString and hands the reply's MRRESP to the task. A spinner is
 * shown unless one is already up (as during Sync), and closed again by the task that opened it.
 */
abstract class SoapTask {
    final Context context;
    /**
     * Set only by the task that opened the spinner, so only that task closes it in finish.
     */
    private boolean ownSpinner;

    SoapTask(Context context) {
        this.context = context;
    }

    /** A request with the member's mobile number and SMS password, then the given tags. */
    static String request(String reqType, String tags) {
        // Mobile number and password are trimmed; the tags string is appended exactly as given.
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD>" + tags + "</MRREQ>";
    }

    /** The rows of STMSG: an array, or a single object as one row. */
    static JSONArray rows(JSONObject mrresp) throws JSONException {
        // get throws when STMSG is absent; a plain text or number STMSG gives zero rows.
        Object msg = mrresp.get("STMSG");
        if (msg instanceof JSONArray) {
            return (JSONArray) msg;
        }
        JSONArray one = new JSONArray();
        if (msg instanceof JSONObject) {
            one.put(msg);
        }
        return one;
    }

    void post(final String method, String mrreq) {
        // When a spinner is already up, this task neither opens nor closes it.
        if (!BasePage.showProgressDialogrunng()) {
            BasePage.showProgressDialog(context);
            ownSpinner = true;
        }
        final String envelope = new BasePage().soapRequestdata(mrreq, method);
        StringRequest req = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx",
                response -> {
                    JSONObject mrresp = null;
                    try {
                        // The JSON is cut from the first { to the last } of the SOAP text. A body
                        // with no braces throws and is handled as a failure below.
                        mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                        ResponseString.setStcode(mrresp.getString("STCODE"));
                        // Only a text STMSG becomes the message; an array or object STMSG is row
                        // data left to the task.
                        if (!(mrresp.get("STMSG") instanceof JSONArray) && !(mrresp.get("STMSG") instanceof JSONObject)) {
                            ResponseString.setStmsg(mrresp.getString("STMSG"));
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        mrresp = null;
                        // Any parse failure is reported as status 1 with the generic error text.
                        ResponseString.setStcode("1");
                        ResponseString.setStmsg(context.getString(com.norvalia.R.string.error_occured));
                    }
                    finish(mrresp);
                },
                error -> {
                    // Network and HTTP errors take the same failure path, with a message built
                    // from the error.
                    ResponseString.setStcode("1");
                    ResponseString.setStmsg(new BasePage().ErrorChecking(context, method, error));
                    finish(null);
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return envelope.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // Zero retries, so a timed-out request is never sent a second time.
        req.setRetryPolicy(new DefaultRetryPolicy(BasePage.connectTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The method name tags the request in the queue.
        AppController.getInstance().addToRequestQueue(req, method);
    }

    private void finish(JSONObject mrresp) {
        // The spinner closes before onPostExecute runs.
        if (ownSpinner) {
            ownSpinner = false;
            BasePage.closeProgressDialog();
        }
        // Only STCODE "0" counts as success. Any other status hands the task null, even when
        // MRRESP parsed.
        boolean ok = mrresp != null && "0".equals(ResponseString.getStcode());
        try {
            onPostExecute(ok ? mrresp : null);
        } catch (JSONException e) {
            Crashlytics.logException(e);
            ResponseString.setStcode("1");
            ResponseString.setStmsg(context.getString(com.norvalia.R.string.error_occured));
            try {
                // A reply that fails part-way is replayed as a failure, so the task's callback
                // still runs.
                onPostExecute(null);
            } catch (JSONException ignored) {
                // a task reads nothing from a null reply
            }
        }
    }

    /**
     * Called on the main thread with the MRRESP of a successful reply, or null when the call failed
     * (ResponseString then holds the status and the message to show).
     */
    abstract void onPostExecute(JSONObject mrresp) throws JSONException;
}
