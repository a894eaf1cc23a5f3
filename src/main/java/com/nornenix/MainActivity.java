/*
 * Base activity for the NP screens: it holds the shared label fields, sends the module's SOAP
 * requests and shows its dialogs. CommonWebservice wraps a request fragment in the session's
 * MRREQ, posts it through AppController's Volley queue and shows a spinner while the call is in
 * flight. Every outcome goes through reply: a parsed MRRESP, a parse failure or a network error.
 * reply closes the spinner and then calls the WebCallback. Only one ProgressDialog is referenced
 * at a time, and the dialog helpers close it before showing anything else.
 */
package com.nornenix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nornenix.BeansLib.HomepageGeSe;
import com.nornenix.BeansLib.ResponseString;
import com.nornenix.interface_.WebCallback;
import com.norvalia.AppController;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The NP module's base screen: the labels and state its screens share, the module's server request
 * (CommonWebservice) with its spinner, and its message dialog.
 */
public class MainActivity extends AppCompatActivity {
    public String mastext = "";
    public HomepageGeSe hgese;
    public String billpayment = "", otherbillpayment = "", wallet = "", npipcreditcard = "", aeps = "", aadharpay = "",
            miniatm = "", cms = "", paytmupi = "", report = "", npkyc = "", npselfbank = "", npfundsettlement = "";
    /**
     * The spinner currently shown, if any; showProgressDialog replaces it and closeProgressDialog
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Posts method to the session's URL + asmx as SOAP 1.2; sRequest is the URL-encoded MRREQ: the session
     * (SESSIONKEY, ACCESSKEY, APPNAME, LATITUDE, LONGITUDE, VERSION) then request. The callback gets the reply's
     * MRRESP, or STCODE 1 with an error text when the call fails, so the caller always hears back.
     */
    public void CommonWebservice(String request, String method, String asmx, final Context context, final WebCallback callback) {
        // The caller's fragment goes in raw after VERSION, so it must be well-formed XML elements,
        // for example "<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>".
        String mrreq = "<MRREQ><SESSIONKEY>" + ResponseString.getNpsesionkey() + "</SESSIONKEY><ACCESSKEY>" + ResponseString.getNpacceskey()
                + "</ACCESSKEY><APPNAME>" + ResponseString.getNpappname() + "</APPNAME><LATITUDE>" + ResponseString.getNplatitude()
                + "</LATITUDE><LONGITUDE>" + ResponseString.getNplongitue() + "</LONGITUDE><VERSION>" + ResponseString.getnpversion()
                + "</VERSION>" + request + "</MRREQ>";
        final String envelope;
        try {
            // The whole MRREQ is URL-encoded before it goes into sRequest, so its angle brackets
            // do not become elements of the envelope. The method name is used both as the body
            // element and as its closing tag.
            envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" "
                    + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
                    + method + " xmlns=\"http://tempuri.org/\"><sRequest>" + URLEncoder.encode(mrreq, "utf-8") + "</sRequest></"
                    + method + "></soap:Body></soap:Envelope>";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this exception is wrapped rather than
            // handled.
            throw new IllegalStateException(e);
        }
        // Shown before the request is queued; both the success and the error listener reach reply,
        // which closes it.
        showProgressDialog(context);
        StringRequest req = new StringRequest(Request.Method.POST, ResponseString.getNpurl() + asmx,
                response -> {
                    JSONObject mrresp;
                    try {
                        // The JSON reply may arrive wrapped in SOAP XML, so the text is cut from
                        // the first "{" to the last "}". For example,
                        // <r>{"MRRESP":{"STCODE":"0"}}</r> becomes {"MRRESP":{"STCODE":"0"}}. If
                        // there is no brace, substring throws and the catch below handles it.
                        mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                    } catch (Exception e) {
                        // Any parse failure, including a missing MRRESP object, becomes an STCODE
                        // 1 reply carrying the generic error text.
                        mrresp = failure(context.getString(R.string.error_occured));
                    }
                    reply(context, callback, mrresp);
                },
                error -> reply(context, callback, failure(context.getString(R.string.connection_error)))) {
            @Override
            public byte[] getBody() {
                return envelope.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // no retries: a payment must not be sent twice
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is tagged with the SOAP method name, so requests in the queue can be told
        // apart by method.
        AppController.getInstance().addToRequestQueue(req, method);
    }

    /**
     * Builds an object shaped like a server MRRESP, so callbacks read failures with the same keys.
     * STCODE is the string "1", and optInt turns it into 1.
     */
    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("STCODE", "1").put("STMSG", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The spinner is closed before the callback runs. An exception thrown by the callback is
     * caught here, logged and shown as the error dialog, so it does not propagate out of the
     * Volley listener.
     */
    private void reply(Context context, WebCallback callback, JSONObject mrresp) {
        closeProgressDialog();
        try {
            callback.WebCallback(mrresp);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessagenew(context, context.getString(R.string.error_occured), R.drawable.nperror);
        }
    }

    /**
     * Any earlier spinner is closed first, because only the newest one is kept in the field. The
     * dialog cannot be cancelled, so the user waits for the reply.
     */
    public void showProgressDialog(Context context) {
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no spinner exists or it is already hidden, so it can be called on every
     * path.
     */
    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** A message dialog titled with the host's app name, with the icon and an OK button. */
    public void toastValidationMessagenew(Context context, String msg, int icon) {
        // The spinner is closed first so the message is not left underneath it.
        closeProgressDialog();
        new AlertDialog.Builder(context)
                .setTitle(ResponseString.getNpappname())
                .setMessage(msg)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
