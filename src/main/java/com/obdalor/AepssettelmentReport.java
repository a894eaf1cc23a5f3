/*
 * Lets the user choose a from date, a to date and a status, then requests the AePS settlement
 * report and opens AepsSettelmentStatusReport once the rows arrive. onCreate fills the status
 * spinner, sets both dates to today and wires up the date fields and the button. The button calls
 * requestSettlementReport, which checks the dates and the connection, posts a SOAP request and
 * parses the JSON held in the reply. Parsed rows go into the static strReport list, which is
 * complete before the next screen is started. The picked dates live in static int fields that
 * every instance of this screen shares.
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

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.obdalor.adapter.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AepssettelmentReport extends BaseActivity {
    TextView dateFromEdit;
    TextView dateToEdit;
    /**
     * Static, so the last picked from date survives across instances of this screen; frommonth is
     * kept 1-based, with January as 1.
     */
    static int fromyear, frommonth, fromday;
    Spinner spinnerOperator;
    Calendar calendar;
    static int today, tomonth, toyear;
    String frmdate, todate;
    Button trnreport_btn;
    Spinner spinnerStatus;
    public static ArrayList<TrnReportStatusGeSe> mData;
    /**
     * Maps each status label shown in the spinner to the id sent to the server.
     */
    HashMap<String, String> detailStatus;
    String currentdate;
    public String txtstatus;
    /**
     * Public and static, so it stays reachable after this screen starts the next one; each
     * successful reply replaces it with a new list.
     */
    public static ArrayList<AePSSettlementReportStatusGeSe> strReport;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    String statusId;
    ArrayList<OperatorListGeSe> operatorOption;
    RecyclerView reportList;
    String opertorID, fdate, tdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_settlement_report);

        getSupportActionBar();
        Updatetollfrg(getResources().getString(R.string.aepssettlementreport));

        trnreport_btn = findViewById(R.id.btn_trnreport);
        detailStatus = new HashMap<>();
        dateFromEdit = findViewById(R.id.setTrnFromdate);

        dateToEdit = findViewById(R.id.setTrnTodate);

        spinnerStatus = findViewById(R.id.trn_status);
        reportList = findViewById(R.id.listTrnReport);

        // The two arrays are paired by index, so statusIds must have at least as many entries as
        // statusLabels; a repeated label keeps the id of its last occurrence.
        final String[] statusLabels = getResources().getStringArray(R.array.statusOption);
        final String[] statusIds = getResources().getStringArray(R.array.statusID);
        ArrayList<String> statusList = new ArrayList<String>(Arrays.asList(statusLabels));
        for (int i = 0; i < statusLabels.length; i++) {
            detailStatus.put(statusLabels[i], statusIds[i]);
        }
        SpinnerAdapter adapterStatus = new SpinnerAdapter(AepssettelmentReport.this, R.layout.listview_raw, R.id.desc, statusList);
        spinnerStatus.setAdapter(adapterStatus);

        calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added: a MONTH value of 2 is stored as 3.
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        frmdate = fromday + "/" + frommonth + "/" + fromyear + " ";
        todate = today + "/" + tomonth + "/" + toyear + " ";

        // Dates are written day/month/year with no zero padding. This default has no trailing
        // space, while dates set through the pickers end with one, and the field text is later
        // sent to the server as it stands.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;

        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);


        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new dialog is built on each tap and opens at the stored from date; the month
                // is passed as frommonth - 1 because DatePickerDialog expects a 0-based month.
                fromDatePickerDialog = new DatePickerDialog(AepssettelmentReport.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // Store the date in integer variables
                        fromday = dayOfMonth;
                        // Converts the picker's 0-based month back to the 1-based form used
                        // everywhere else here.
                        frommonth = monthOfYear + 1;
                        fromyear = year;

                        // Show the picked date
                        dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
                    }
                }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();

            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Works like the from date dialog, but reads and writes the to date fields.
                toDatePickerDialog = new DatePickerDialog(AepssettelmentReport.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // Store the date in integer variables
                        today = dayOfMonth;
                        tomonth = monthOfYear + 1;
                        toyear = year;

                        // Show the picked date
                        dateToEdit.setText(today + "/" + tomonth + "/" + toyear + " ");
                    }
                }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();

            }
        });

        // Reads the initial selection and relies on the selected label being a key in
        // detailStatus; an id of "0" is sent as an empty status. requestSettlementReport reads
        // these values again, so they serve only as defaults.
        String statusLabel = spinnerStatus.getSelectedItem().toString();
        statusId = detailStatus.get(statusLabel);
        if(statusId.equals("0")){
            statusId = "";
        }
        fdate = dateFromEdit.getText().toString();
        tdate = dateToEdit.getText().toString();

        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSettlementReport();
            }
        });

    }
    /**
     * Sends the report request only when validateDate accepts the stored dates and a connection is
     * present; the reply is handled asynchronously in the listener below.
     */
    private void requestSettlementReport() {
        boolean isValidate = false;
        // Passes the stored int date fields, not the text fields, together with the mode string
        // validatebothFromToDate; nothing is sent when it returns false.
        isValidate = validateDate(AepssettelmentReport.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate");
        if (isValidate) {

            try {
                if (isInternetConnected(this)) {
                    // Read the current selection so picked dates and status are used
                    fdate = dateFromEdit.getText().toString();
                    tdate = dateToEdit.getText().toString();
                    statusId = detailStatus.get(spinnerStatus.getSelectedItem().toString());
                    if (statusId.equals("0")) {
                        statusId = "";
                    }

                    // The progress dialog shown here is closed at the start of onResponse.
                    showProgressDialog(this);

                    // The packet carries the mobile number and SMS password from ResponseString,
                    // the two date texts and the trimmed status id; an empty ST is what the id "0"
                    // option sends.
                    String strPacket = "<MRREQ>" +
                            "<REQTYPE>ASRR</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                            "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                            "<FDT>" + fdate + "</FDT>" +
                            "<TDT>" + tdate + "</TDT>" +
                            "<ST>" + statusId.trim() + "</ST>" +
                            "</MRREQ>";
                    // soapRequestdata receives the packet and the method name
                    // AEPSSettlementReport, and its result is posted as the raw request body.
                    String soapRequest = soapRequestdata(strPacket,"AEPSSettlementReport");
                    // The endpoint is the configured base URL followed by OtherService.asmx; the
                    // tag lets AndroidNetworking cancel this request by name.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag("AEPSSettlementReport")
                            .setPriority(Priority.HIGH)
                            .build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // Closed first, so an empty reply does not leave it open.
                            BasePage.closeProgressDialog();
                            // An empty reply is dropped with no message to the user.
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON sits inside the SOAP envelope, so the text from the
                                    // first { to the last } is cut out: <r>{"MRRESP":{...}}</r>
                                    // becomes {"MRRESP":{...}}. With no brace, substring throws
                                    // and the catch below shows the generic error.
                                    JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject mrresp = jsonObj.getJSONObject("MRRESP");
                                    int stcode = mrresp.getInt("STCODE");

                                    Log.d("Varshil",mrresp.toString());
                                     // A non-zero STCODE means STMSG holds an error text, which is
                                     // shown as it is.
                                     if (stcode != 0) {
                                        String stmsg = mrresp.getString("STMSG");
                                        BasePage.toastValidationMessage(AepssettelmentReport.this, stmsg, R.drawable.error);

                                    } else {

                                         // On success, STMSG may be an array with one object per
                                         // row or a single object for one row. Both shapes are
                                         // handled, and each object fills one row.
                                         Object stmsg = mrresp.get("STMSG");
                                         strReport = new ArrayList<>();
                                         if(stmsg instanceof JSONArray) {
                                             JSONArray jsonarray = mrresp.getJSONArray("STMSG");
                                             for (int i = 0; i < jsonarray.length(); i++) {
                                                 JSONObject rowJson = jsonarray.getJSONObject(i);
                                                 AePSSettlementReportStatusGeSe row = new AePSSettlementReportStatusGeSe();
                                                 // Each row needs all thirteen keys. A missing key
                                                 // makes getString throw, so the catch shows the
                                                 // generic error and the next screen is not opened.
                                                 row.setTrnId(rowJson.getString("TID"));
                                                 row.setTrnDate(rowJson.getString("TD"));
                                                 row.setTrnType(rowJson.getString("TT"));
                                                 row.setBankname(rowJson.getString("BN"));
                                                 row.setAccountNo(rowJson.getString("ACNO"));
                                                 row.setRemarks(rowJson.getString("REM"));
                                                 row.setActionDate(rowJson.getString("ACD"));
                                                 row.setActionRem(rowJson.getString("ACR"));

                                                 row.setDiscPer(rowJson.getString("DPER"));
                                                 row.setDiscRs(rowJson.getString("DRS"));
                                                 row.setTrnsAmount(rowJson.getString("TAMT"));
                                                 row.setStatusText(rowJson.getString("STT"));
                                                 row.setStatusCode(rowJson.getString("STC"));

                                                 strReport.add(row);
                                             }
                                         }else {
                                             JSONObject rowJson = mrresp.getJSONObject("STMSG");
                                             AePSSettlementReportStatusGeSe row = new AePSSettlementReportStatusGeSe();
                                             row.setTrnId(rowJson.getString("TID"));
                                             row.setTrnDate(rowJson.getString("TD"));
                                             row.setTrnType(rowJson.getString("TT"));
                                             row.setBankname(rowJson.getString("BN"));
                                             row.setAccountNo(rowJson.getString("ACNO"));
                                             row.setRemarks(rowJson.getString("REM"));
                                             row.setActionDate(rowJson.getString("ACD"));
                                             row.setActionRem(rowJson.getString("ACR"));

                                             row.setDiscPer(rowJson.getString("DPER"));
                                             row.setDiscRs(rowJson.getString("DRS"));
                                             row.setTrnsAmount(rowJson.getString("TAMT"));
                                             row.setStatusText(rowJson.getString("STT"));
                                             row.setStatusCode(rowJson.getString("STC"));
                                             strReport.add(row);
                                         }
                                        // Started only after strReport is complete; this screen is
                                        // not finished, so it stays on the back stack.
                                        Intent statusIntent = new Intent(AepssettelmentReport.this, AepsSettelmentStatusReport.class);
                                        startActivity(statusIntent);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.toastValidationMessage(AepssettelmentReport.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            // A non-zero code means the server answered with an HTTP error; zero
                            // means the request failed locally, for example with a connection,
                            // parse or cancel error.
                            if (anError.getErrorCode() != 0) {
                                // received ANError from server
                                Log.d("Varshil", "onError errorCode : " + anError.getErrorCode());
                                Log.d("Varshil", "onError errorBody : " + anError.getErrorBody());
                                Log.d("Varshil", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                // errorDetail : connectionError, parseError, requestCancelledError
                                Log.d("Varshil", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            // Every error case ends with the same generic message.
                            BasePage.toastValidationMessage(AepssettelmentReport.this, getResources().getString(R.string.error_occured), R.drawable.error);

                        }
                    });
                } else {
                    // Without a connection, nothing is sent and the user is told to check the
                    // internet.
                    BasePage.toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            } catch (Exception e) {
                // Failures while building or sending the request are logged and reported to
                // Crashlytics without a message to the user.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
    /**
     * Back returns to HomePage: FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing
     * HomePage instance, and the backpage extra is set to home. This screen then finishes with a
     * slide animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }
}
