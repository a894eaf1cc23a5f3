/*
 * Shows a form for a date range, a transaction status and, for member type "3", an operator, and
 * turns it into a CTR report request for the service type picked by the "pagenm" extra. The submit
 * handler builds the MRREQ XML, wraps it with soapRequestdata and posts it asynchronously with
 * AndroidNetworking. The reply is read as JSON cut out of the response text. On STCODE 0 its rows
 * go into the public static reportArray before PsAdharpayStatusReport is started, and no rows
 * travel in the intent. The static day, month and year fields seed each date picker and are what
 * validateDate checks, while frmdate and todate hold the d/M/yyyy strings sent as FDT and TDT.
 */
package com.obdalor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.AdapterTrnReportOperator;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdalor.Beans.PSAadharpayRptGeSe;
import com.obdalor.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSAadharpayReport extends BaseActivity {
    /**
     * The date parts are static, so they are shared by every instance of this screen. The value
     * set last wins.
     */
    TextView dateFromEdit;
    TextView dateToEdit;
    /**
     * Months here are 1-based (January is 1), while Calendar and DatePicker use 0-based months, so
     * every hand-off between them adds or subtracts 1.
     */
    static int fromyear;
    static int frommonth;
    static int fromday;
    static int toyear;
    static int tomonth;
    static int today;
    Button trnreport_btn;
    Calendar calendar;
    String currentdate;
    Spinner spinnerOperator, spinnerStatus;
    ArrayList<OperatorListGeSe> operatorOption;
    /**
     * Maps each status label shown in spinnerStatus to the id at the same index in
     * R.array.statusID; the submit handler looks the id up by the selected label.
     */
    HashMap<String,String> detailStatus;
    /**
     * statusId starts as "-1" and opertorID as "", which is what gets sent when they are never
     * set. sertype stays null if pagename matches neither report string, and the request then
     * carries "null" in SERTYP.
     */
    String statusId = "-1", opertorID = "", pagename = "", sertype, frmdate, todate;
    RecyclerView trnreport;
    FloatingActionButton fab_filter;
    /**
     * Replaced by a new list on every STCODE 0 reply, and being static it is one list for the
     * whole class rather than one per screen.
     */
    public static ArrayList<PSAadharpayRptGeSe> reportArray;
    /**
     * Both dialogs are built anew on every tap, so each one opens on the date stored at that
     * moment.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ps_adharpay_report);
        // getStringExtra returns null when the extra is absent, and the equals call below would
        // then throw a NullPointerException, so the starting intent must carry "pagenm".
        pagename = getIntent().getStringExtra("pagenm");

        // Compares against string resources, so the caller must pass the same resource text; with
        // localized strings both sides come from the same locale.
        if (pagename.equals(getResources().getString(R.string.aadharpayreport))) {
            Updatetollfrg(getResources().getString(R.string.aadharpayreport));
            sertype = "52";
        } else if (pagename.equals(getResources().getString(R.string.aepsreport))) {
            Updatetollfrg(getResources().getString(R.string.aepsreport));
            sertype = "25";
        }

        calendar = Calendar.getInstance();

        // Both ends of the range start at today, so an untouched form asks for a single day.
        fromyear = calendar.get(Calendar.YEAR);
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);

        toyear = calendar.get(Calendar.YEAR);
        tomonth = calendar.get(Calendar.MONTH) + 1;
        today = calendar.get(Calendar.DAY_OF_MONTH);

        // No zero padding is done: day 5 of month 3 gives "5/3/yyyy", not "05/03/yyyy".
        frmdate = fromday + "/" + frommonth + "/" + fromyear;
        todate = today + "/" + tomonth + "/" + toyear;

        dateFromEdit = findViewById(R.id.setTrndate);
        dateToEdit = findViewById(R.id.setTrnTodate);
        spinnerOperator = findViewById(R.id.trn_operator);
        spinnerStatus = findViewById(R.id.trn_status);
        trnreport_btn = findViewById(R.id.btn_trnreport);
        trnreport = findViewById(R.id.trnreport);

        // Holds the same text as frmdate at this point; it is used only to fill the two labels at
        // start.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);

        // The two arrays are paired by index, so statusID needs at least as many entries as
        // statusOption or the loop throws ArrayIndexOutOfBoundsException; a repeated label keeps
        // the id of its last occurrence.
        String statusoption[] = getResources().getStringArray(R.array.statusOption);
        String trnstatusid[] = getResources().getStringArray(R.array.statusID);

        detailStatus = new HashMap<>();
        ArrayList<String> statusList = new ArrayList<String>(Arrays.asList(statusoption));

        for (int i = 0; i < statusoption.length; i++) {
            detailStatus.put(statusoption[i], trnstatusid[i]);
        }

        SpinnerAdapter statusAdapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, statusList);
        spinnerStatus.setAdapter(statusAdapter);


        // Only member type "3" gets the operator spinner. Every other member has it hidden and
        // sends the initial empty opertorID in SERSMSCODE.
        if (ResponseString.getMemberType().equals("3")) {
            operatorOption = new ArrayList<>();
            // The empty list made on the line above is replaced right away. The spinner position
            // is later used directly as an index into this list, so the adapter must show its
            // items in the same order.
            operatorOption = getAllOPeratorList(PSAadharpayReport.this);
            AdapterTrnReportOperator operatorAdapter = new AdapterTrnReportOperator(PSAadharpayReport.this,
                    R.layout.listview_raw, operatorOption);
            spinnerOperator.setAdapter(operatorAdapter);
        } else {
            spinnerOperator.setVisibility(View.GONE);
        }

        // The picker opens on the stored from date, and frommonth - 1 converts back to the 0-based
        // month DatePickerDialog expects.
        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialize DatePickerDialog
                fromDatePickerDialog = new DatePickerDialog(PSAadharpayReport.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yearSelected,
                                                  int monthOfYear, int dayOfMonth) {
                                fromday = dayOfMonth;
                                frommonth = monthOfYear + 1;
                                fromyear = yearSelected;
                                // frmdate has no trailing space, but the label text does; the
                                // request trims frmdate anyway.
                                frmdate = fromday + "/" + frommonth + "/" + fromyear;
                                dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear + " ");

                            }
                        }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();

            }
        });

        // Open Date picker dialog on to-date click
        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialize DatePickerDialog
                toDatePickerDialog = new DatePickerDialog(PSAadharpayReport.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yearSelected,
                                                  int monthOfYear, int dayOfMonth) {
                                // Example: picking the 10th in the picker's month 0 gives today
                                // 10, tomonth 1 and todate "10/1/yyyy".
                                today = dayOfMonth;
                                tomonth = monthOfYear + 1;
                                toyear = yearSelected;
                                todate = today + "/" + tomonth + "/" + toyear;
                                dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");

                            }
                        }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();

            }
        });

        // Runs the checks in order (spinners for member type "3", then dates, then connectivity)
        // and only then sends the request.
        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(ResponseString.getMemberType().equals("3")) {
                    // getSelectedItemPosition returns -1 when nothing is selected, for example
                    // when the adapter is empty, which is what this guard and the operator one
                    // below catch.
                    if (spinnerStatus.getSelectedItemPosition() < 0) {
                        BasePage.toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                        spinnerStatus.requestFocus();
                        return;
                    }

                    if (spinnerOperator.getSelectedItemPosition() < 0) {
                        BasePage.toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                        spinnerOperator.requestFocus();
                        return;
                    }

                    OperatorListGeSe operator = operatorOption.get(spinnerOperator.getSelectedItemPosition());
                    // Sent in SERSMSCODE ("" for the "All" entry).
                    opertorID = operator.getSMSCode();
                }

                String statusLabel = spinnerStatus.getSelectedItem().toString();
                // statusId is null if the label is missing from detailStatus. The request would then
                // carry "null" in STATUS.
                statusId = detailStatus.get(statusLabel);

                // Passes the 1-based months held in the static fields; the last argument is the
                // mode string validateDate receives.
                boolean datesValid = validateDate(PSAadharpayReport.this, frommonth, fromyear, fromday,
                        tomonth, toyear, today, "validatebothFromToDate");

                // When validateDate returns false, this handler neither sends a request nor shows
                // a message of its own.
                if (datesValid) {

                    try {


                        // Offline devices get the checkinternet toast and no request is made.
                        if (BasePage.isInternetConnected(PSAadharpayReport.this)) {

                            // MOBILENO, SMSPWD, FDT and TDT are trimmed, but opertorID, statusId
                            // and sertype are inserted as they are. A null among them therefore
                            // becomes the text "null" in its tag.
                            String requestData = "<MRREQ><REQTYPE>CTR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim()
                                    + "</SMSPWD><SERSMSCODE>" + opertorID + "</SERSMSCODE><FDT>" + frmdate.trim()
                                    + "</FDT><TDT>" + todate.trim() + "</TDT><STATUS>" + statusId
                                    + "</STATUS><CN></CN><SERTYP>" + sertype + "</SERTYP></MRREQ>";

                            // The same name, "CommonTrnReport", is passed here as the SOAP method
                            // and below as the request tag.
                            String request = soapRequestdata(requestData, "CommonTrnReport");

                            // The post is asynchronous, so onCreate's handler returns at once and
                            // the callbacks below run later. A second tap before the reply arrives
                            // sends a second request.
                            AndroidNetworking.post("https://www.paygateway.example/mRechargeWSA/OtherService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(request.getBytes())  // posting SOAP request
                                    .setTag("CommonTrnReport")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            // An empty reply body is ignored with no message to
                                            // the user.
                                            if (!response.isEmpty()) {
                                                try {
                                                    // The JSON sits inside the SOAP envelope, so it is
                                                    // cut from the first "{" to the last "}". With no
                                                    // brace, indexOf gives -1, substring throws, and the
                                                    // catch below shows error_occured.
                                                    int first = response.indexOf("{");
                                                    int last = response.lastIndexOf("}");

                                                    String json = response.substring(first, last + 1);
                                                    JSONObject jsonObj = new JSONObject(json);
                                                    JSONObject mrresp = jsonObj.getJSONObject("MRRESP");

                                                    // STCODE 0 is the only success value; any other code
                                                    // shows STMSG as the error text, and a missing
                                                    // STCODE throws into the catch.
                                                    int stcode = mrresp.getInt("STCODE");
                                                    Log.d("ReportLog",mrresp.toString());
                                                    if (stcode == 0) {
                                                        // The old list is dropped before parsing. If a later
                                                        // getString throws, reportArray keeps only the rows
                                                        // parsed so far and the next screen is not opened.
                                                        reportArray = new ArrayList<PSAadharpayRptGeSe>();
                                                        Object stmsg = mrresp.get("STMSG");
                                                        // STMSG is a JSONArray when there are several rows
                                                        // and a single JSONObject for one row. Any other
                                                        // type, such as a plain string, leaves the list
                                                        // empty, but the status screen still opens.
                                                        if (stmsg instanceof JSONArray) {
                                                            // It's an array

                                                            JSONArray rows = mrresp.getJSONArray("STMSG");

                                                            for (int i = 0; i < rows.length(); i++) {
                                                                JSONObject rowJson = rows.getJSONObject(i);
                                                                PSAadharpayRptGeSe row = new PSAadharpayRptGeSe();
                                                                // Each getString throws JSONException if its key is
                                                                // missing, which aborts the whole reply into the
                                                                // catch. UDF1, UDF2 and UDF4 feed the card number,
                                                                // aadhar number and abbal fields.
                                                                row.setTrno(rowJson.getString("TRNNO"));
                                                                row.setTrndate(rowJson.getString("TRNDATE"));
                                                                row.setCustmob(rowJson.getString("CMN"));
                                                                row.setRrn(rowJson.getString("RRN"));
                                                                row.setBanknm(rowJson.getString("BKNM"));
                                                                row.setAadharno(rowJson.getString("UDF2"));
                                                                row.setAmount(rowJson.getString("AMT"));
                                                                row.setAbbal(rowJson.getString("UDF4"));
                                                                row.setDisc_p(rowJson.getString("DP"));
                                                                row.setDisc_r(rowJson.getString("DR"));
                                                                row.setCreditcardno(rowJson.getString("UDF1"));
                                                                row.setStatus(rowJson.getString("STATUSTEXT"));

                                                                reportArray.add(row);
                                                            }
                                                        } else if (stmsg instanceof JSONObject) {
                                                            // It's an object
                                                            JSONObject rowJson = mrresp.getJSONObject("STMSG");

                                                            // Builds the single row with the same key-to-setter
                                                            // mapping as the loop above.
                                                            PSAadharpayRptGeSe row = new PSAadharpayRptGeSe();
                                                            row.setTrno(rowJson.getString("TRNNO"));
                                                            row.setTrndate(rowJson.getString("TRNDATE"));
                                                            row.setCustmob(rowJson.getString("CMN"));
                                                            row.setRrn(rowJson.getString("RRN"));
                                                            row.setBanknm(rowJson.getString("BKNM"));
                                                            row.setAadharno(rowJson.getString("UDF2"));
                                                            row.setAmount(rowJson.getString("AMT"));
                                                            row.setAbbal(rowJson.getString("UDF4"));
                                                            row.setDisc_p(rowJson.getString("DP"));
                                                            row.setDisc_r(rowJson.getString("DR"));
                                                            row.setStatus(rowJson.getString("STATUSTEXT"));
                                                            row.setCreditcardno(rowJson.getString("UDF1"));

                                                            reportArray.add(row);
                                                        }

                                                        // Opens the status screen even when reportArray is
                                                        // empty; gettransactionreport only opens it when at
                                                        // least one row was parsed.
                                                        Intent statusIntent = new Intent(PSAadharpayReport.this, PsAdharpayStatusReport.class);
                                                        startActivity(statusIntent);

                                                    } else {
                                                        // STMSG is expected to be text here; if it is
                                                        // missing, getString throws and the user sees
                                                        // error_occured instead.
                                                        BasePage.toastValidationMessage(PSAadharpayReport.this, mrresp.getString("STMSG"), R.drawable.error);
                                                    }

                                                } catch (Exception e) {
                                                    // Parse errors from substring, JSONObject or
                                                    // getString all end here with the same generic
                                                    // message.
                                                    e.printStackTrace();
                                                    BasePage.toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // Any network or HTTP failure shows the generic
                                            // error_occured message; the ANError details are not
                                            // shown or logged.
                                            BasePage.toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    });
                        } else {
                            BasePage.toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        // Catches only errors raised while building and queuing the request, for
                        // example a null from ResponseString; those are printed and the user sees
                        // nothing.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same request as the button handler, but it sends the current statusId without reading the
     * spinners, and it never sets the card number field.
     */
    private void gettransactionreport() {


        try {

            // Uses the stored static date parts, so the range is whatever the pickers last set.
            boolean datesValid = validateDate(PSAadharpayReport.this, frommonth, fromyear, fromday,
                    tomonth, toyear, today, "validatebothFromToDate");

            if (datesValid) {

                try {


                    if (isInternetConnected(PSAadharpayReport.this)) {

                        // SERSMSCODE is always empty here, whatever operator is selected.
                        String requestData = "<MRREQ><REQTYPE>CTR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim()
                                + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + frmdate.trim()
                                + "</FDT><TDT>" + todate.trim() + "</TDT><STATUS>" + statusId
                                + "</STATUS><CN></CN><SERTYP>" + sertype + "</SERTYP></MRREQ>";

                        String request = soapRequestdata(requestData, "CommonTrnReport");

                        AndroidNetworking.post("https://www.paygateway.example/mRechargeWSA/OtherService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(request.getBytes())  // posting SOAP request
                                .setTag("CommonTrnReport")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (!response.isEmpty()) {
                                            try {
                                                int first = response.indexOf("{");
                                                int last = response.lastIndexOf("}");

                                                String json = response.substring(first, last + 1);
                                                JSONObject jsonObj = new JSONObject(json);
                                                JSONObject mrresp = jsonObj.getJSONObject("MRRESP");

                                                int stcode = mrresp.getInt("STCODE");
                                                Log.d("ReportLog",mrresp.toString());
                                                if (stcode == 0) {
                                                    // A new list replaces the old one only after a reply
                                                    // with STCODE 0; other replies leave the previous
                                                    // rows in place.
                                                    reportArray = new ArrayList<PSAadharpayRptGeSe>();
                                                    Object stmsg = mrresp.get("STMSG");
                                                    if (stmsg instanceof JSONArray) {
                                                        // It's an array

                                                        JSONArray rows = mrresp.getJSONArray("STMSG");

                                                        for (int i = 0; i < rows.length(); i++) {
                                                            JSONObject rowJson = rows.getJSONObject(i);
                                                            PSAadharpayRptGeSe row = new PSAadharpayRptGeSe();
                                                            row.setTrno(rowJson.getString("TRNNO"));
                                                            row.setTrndate(rowJson.getString("TRNDATE"));
                                                            row.setCustmob(rowJson.getString("CMN"));
                                                            row.setRrn(rowJson.getString("RRN"));
                                                            row.setBanknm(rowJson.getString("BKNM"));
                                                            row.setAadharno(rowJson.getString("UDF2"));
                                                            row.setAmount(rowJson.getString("AMT"));
                                                            row.setAbbal(rowJson.getString("UDF4"));
                                                            row.setDisc_p(rowJson.getString("DP"));
                                                            row.setDisc_r(rowJson.getString("DR"));
                                                            row.setStatus(rowJson.getString("STATUSTEXT"));

                                                            reportArray.add(row);
                                                        }
                                                    } else if (stmsg instanceof JSONObject) {
                                                        // It's an object
                                                        JSONObject rowJson = mrresp.getJSONObject("STMSG");

                                                        PSAadharpayRptGeSe row = new PSAadharpayRptGeSe();
                                                        row.setTrno(rowJson.getString("TRNNO"));
                                                        row.setTrndate(rowJson.getString("TRNDATE"));
                                                        row.setCustmob(rowJson.getString("CMN"));
                                                        row.setRrn(rowJson.getString("RRN"));
                                                        row.setBanknm(rowJson.getString("BKNM"));
                                                        row.setAadharno(rowJson.getString("UDF2"));
                                                        row.setAmount(rowJson.getString("AMT"));
                                                        row.setAbbal(rowJson.getString("UDF4"));
                                                        row.setDisc_p(rowJson.getString("DP"));
                                                        row.setDisc_r(rowJson.getString("DR"));
                                                        row.setStatus(rowJson.getString("STATUSTEXT"));

                                                        reportArray.add(row);

                                                    }

                                                    // An empty result opens nothing and shows no
                                                    // message.
                                                    if (reportArray.size() > 0) {
                                                        Intent statusIntent = new Intent(PSAadharpayReport.this, PsAdharpayStatusReport.class);
                                                        startActivity(statusIntent);
                                                    }

                                                } else {
                                                    BasePage.toastValidationMessage(PSAadharpayReport.this, mrresp.getString("STMSG"), R.drawable.error);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                BasePage.toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        BasePage.toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                });
                    } else {
                        toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toastValidationMessage(PSAadharpayReport.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            // Logs the exception to Crashlytics as a non-fatal report besides printing it.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Does not call super, so Back never closes this screen directly. It starts HomePage with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes this screen when HomePage is already below it in the
     * task.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "home");
        startActivity(i);
        // Plays a slide-in-from-left transition in place of the default one.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // closeProgressDialog, inherited from BaseActivity, runs whenever the screen is paused,
        // including when PsAdharpayStatusReport or HomePage starts on top of it.
        closeProgressDialog();

    }
}
