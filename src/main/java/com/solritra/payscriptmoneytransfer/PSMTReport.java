/*
 * Shows a money-transfer transaction report. The user picks a date range, an optional status and
 * optional 10-digit sender and recipient mobile numbers, then taps the submit menu action.
 * getReports wraps these in a SOAP request to the DMRService endpoint, turns the JSON inside the
 * reply into PSMTReportGeSe beans and then into CardItem cards shown in a ViewPager. The chosen
 * range lives in the six static date fields: onCreate fills them with today, onDateSet overwrites
 * them and getReports reads them. onResume rebinds a restored picker dialog so its result still
 * reaches onDateSet.
 */
package com.solritra.payscriptmoneytransfer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.solritra.payscriptmoneytransfer.Beans.PSMTReportGeSe;
import com.solritra.payscriptmoneytransfer.PSMTCardsClass.CardItem;
import com.solritra.payscriptmoneytransfer.PSMTCardsClass.ShadowTransformer;
import com.solritra.payscriptmoneytransfer.adapter.PSMTReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSMTReport extends PSBasePage implements DatePickerDialog.OnDateSetListener {
    /**
     * Spinner labels in order. getReports sends the selected position minus one, so this order
     * must match the server's status ids, with "All Status" sent as -1.
     */
    String[] mtStatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};

    TextView txtFromDate;
    String currentdate;
    /**
     * Start and end of the chosen range, with 1-based months. Being static, they are shared by
     * every instance of this activity and keep their values until onCreate resets them to today.
     */
    private static int fromyear;
    private static int frommonth;
    private static int fromday;
    private static int toyear;
    private static int tomonth;
    private static int today;

    Calendar cal;
    private EditText editRecepientMob, editSenderMob;

    Spinner sp_status;
    private ViewPager mViewPager;
    private PSMTReportAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Holds the "home" extra from the launching intent. It stays empty when the extra is absent,
     * and onBackPressed then does only the default back action.
     */
    String homeExtra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_mtreportinput);
        Intent intent = getIntent();
        if(intent.hasExtra("home")){
            homeExtra = intent.getStringExtra("home");
        }
        txtFromDate = findViewById(R.id.fromDate);
        sp_status = findViewById(R.id.mtStatus);
        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        //get current date
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to store the 1-based month that the
        // label and request strings use.
        frommonth = (cal.get(Calendar.MONTH)) + 1;
        fromday = (cal.get(Calendar.DAY_OF_MONTH));

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // The label starts as a one-day range, today to today, in d/m/yyyy form without zero
        // padding.
        currentdate = fromday + "/" + frommonth + "/" + fromyear + " - " + today
                + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(currentdate);
        ArrayAdapter<String> mActStatusAdapter = new ArrayAdapter<String>(this, R.layout.ps_report_status_row, mtStatus);
        sp_status.setAdapter(mActStatusAdapter);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at the date cal held when onCreate ran, not at a range
                // chosen earlier, because cal is never updated. The tag lets onResume find the
                // dialog again.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PSMTReport.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_nppmt_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the submit action starts a query, yet every item, matched or not, is reported as
        // handled by returning true.
        if (id == R.id.action_submit) {
            getReports();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the activity is recreated, the fragment manager restores the open dialog under its
        // tag with the old listener still set. Setting this instance routes the chosen range here.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromday = dayOfMonth;
        // The picker reports zero-based months; adding one gives the same 1-based form as
        // onCreate, so month index 2 becomes 3.
        frommonth = monthOfYear + 1;
        fromyear = year;

        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd + 1;
        toyear = yearEnd;

        final String selectedDate = fromday + "/" + frommonth + "/" + fromyear + " - " + today
                + "/" + tomonth + "/" + toyear;
        txtFromDate.setText(selectedDate);
    }

    /**
     * Checks the inputs, posts the report request and fills the ViewPager on success. Each
     * successful reply builds a new adapter, which replaces the cards from any earlier query.
     */
    private void getReports() {

        // Dates go out as d/m/yyyy with no zero padding: day 5 of month index 2 from the picker
        // becomes "5/3/" followed by the year.
        String fromDate = fromday + "/" + frommonth + "/"
                + fromyear;
        String toDate = today + "/" + tomonth + "/"
                + toyear;

        // After the decrement below, position 0 ("All Status") becomes -1, Pending becomes 0,
        // Success becomes 1, and so on.
        int mt_status_val = sp_status.getSelectedItemPosition();
        //Adjusting to match status id
        mt_status_val--;

        String mt_sender_no=editSenderMob.getText().toString();
        String mt_recip_no=editRecepientMob.getText().toString();

        // Both mobile numbers are optional. An empty field skips the check, and any other value
        // must be exactly 10 characters long; only the length is checked here.
        if(!mt_sender_no.isEmpty()){
            if(mt_sender_no.length()!=10){
                showErrorDialog(this, "Please Enter 10 Digit Sender Mobile No");
                return;
            }
        }

        if(!mt_recip_no.isEmpty()){
            if(mt_recip_no.length()!=10){
                showErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No");
                return;
            }
        }

        // The request is built only when BasePage.validateDate accepts the range in the
        // "validatebothFromToDate" mode; otherwise nothing is sent.
        BasePage basepage = new BasePage();
        if (basepage.validateDate(PSMTReport.this, frommonth, fromyear, fromday,
                tomonth, toyear, today, "validatebothFromToDate")) {
            try {
                if (BasePage.isInternetConnected(PSMTReport.this)) {
                    final ArrayList<PSMTReportGeSe> reportArray = new ArrayList<PSMTReportGeSe>();
                    // The last argument is an empty string. The request text is then wrapped as
                    // SOAP for the PS_TransactionReport operation.
                    String reqData = sRequestClass.getMTReport("PSTRP", fromDate, toDate, mt_status_val, mt_recip_no, mt_sender_no, "");
                    String soapRequestData = basepage.soapRequestdata(reqData, "PS_TransactionReport");

                    // The dialog is shown before the post and closed first in both callbacks, so
                    // every outcome of the request dismisses it.
                    BasePage.showProgressDialog(PSMTReport.this);
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx").
                            setContentType("application/soap+xml").
                            addByteBody(soapRequestData.getBytes()).
                            setTag("PS_TransactionReport").
                            setPriority(Priority.HIGH).build().
                            getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String result) {
                                    // An empty reply is ignored; the progress dialog is closed
                                    // first, so no reply leaves it open.
                                    BasePage.closeProgressDialog();
                                    if (!result.isEmpty()) {
                                        try {
                                            // The reply is a SOAP envelope that holds JSON.
                                            // Cutting from the first "{" to the last "}" extracts
                                            // that JSON, and its MRRESP object holds the status
                                            // code and message. A reply without braces makes
                                            // substring throw and lands in the catch below.
                                            JSONObject mainJsonObject = new JSONObject(result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                            int STCODE = mainJsonObject.getInt("STCODE");
                                            Log.d("PSMTReport", mainJsonObject.toString());
                                            // An STCODE of 0 means STMSG holds the records. Any
                                            // other code makes STMSG the error text shown to the
                                            // user.
                                            if (STCODE == 0) {
                                                // STMSG may arrive as an array of records or as one
                                                // bare object, and both branches map the same
                                                // fields. If it is neither, the list stays empty and
                                                // the pager is shown with no cards.
                                                if (mainJsonObject.get("STMSG") instanceof JSONArray) {

                                                    JSONArray jArr = mainJsonObject.getJSONArray("STMSG");

                                                    for (int i = 0; i < jArr.length(); i++) {

                                                        JSONObject jObj = jArr.getJSONObject(i);
                                                        PSMTReportGeSe bean = new PSMTReportGeSe();
                                                        bean.setTransactionID(jObj.getString("TID"));
                                                        bean.setTransactionDate(jObj.getString("TD"));
                                                        bean.setCustomerName(jObj.getString("CN"));
                                                        bean.setCustomerMobileNo(jObj.getString("CM"));
                                                        bean.setRecipientName(jObj.getString("RN"));
                                                        // No recipient mobile is read from the reply, so it
                                                        // is set to an empty string; RNO is read as a long
                                                        // into a separate recipient number.
                                                        bean.setRecipientMobileNo("");
                                                        bean.setBankName(jObj.getString("BN"));
                                                        bean.setAccountNo(jObj.getString("AC"));
                                                        bean.setAmount(jObj.getString("AMT"));
                                                        bean.setBankRefNo(jObj.getString("UTR"));
                                                        bean.setTransactionFee(jObj.getString("FEE"));
                                                        bean.setChannel(jObj.getString("CH"));
                                                        bean.setStatus(jObj.getString("ST"));
                                                        bean.setRemarks(jObj.getString("REM"));
                                                        bean.setRecipientNo(jObj.getLong("RNO"));
                                                        reportArray.add(bean);

                                                    }
                                                } else if (mainJsonObject.get("STMSG") instanceof JSONObject) {
                                                    JSONObject jObj = mainJsonObject.getJSONObject("STMSG");
                                                    PSMTReportGeSe bean = new PSMTReportGeSe();

                                                    bean.setTransactionID(jObj.getString("TID"));
                                                    bean.setTransactionDate(jObj.getString("TD"));
                                                    bean.setCustomerName(jObj.getString("CN"));
                                                    bean.setCustomerMobileNo(jObj.getString("CM"));
                                                    bean.setRecipientName(jObj.getString("RN"));
                                                    bean.setRecipientMobileNo("");
                                                    bean.setBankName(jObj.getString("BN"));
                                                    bean.setAccountNo(jObj.getString("AC"));
                                                    bean.setAmount(jObj.getString("AMT"));
                                                    bean.setBankRefNo(jObj.getString("UTR"));
                                                    bean.setTransactionFee(jObj.getString("FEE"));
                                                    bean.setChannel(jObj.getString("CH"));
                                                    bean.setStatus(jObj.getString("ST"));
                                                    bean.setRemarks(jObj.getString("REM"));
                                                    bean.setRecipientNo(jObj.getLong("RNO"));
                                                    reportArray.add(bean);
                                                }

                                                //Set Data in Adapter
                                                mViewPager.setVisibility(View.VISIBLE);
                                                // CardItem takes its fields in this fixed positional
                                                // order, which is not the bean's setter order; keep
                                                // the two aligned when adding a field.
                                                mCardAdapter = new PSMTReportAdapter(PSMTReport.this);
                                                for (int i = 0; i < reportArray.size(); i++) {
                                                    mCardAdapter.addCardItem(new CardItem(
                                                            reportArray.get(i).getTransactionID(),
                                                            reportArray.get(i).getTransactionDate(),
                                                            reportArray.get(i).getCustomerName(),
                                                            reportArray.get(i).getRecipientName(),
                                                            reportArray.get(i).getBankName(),
                                                            reportArray.get(i).getAccountNo(),
                                                            reportArray.get(i).getTransactionFee(),
                                                            reportArray.get(i).getChannel(),
                                                            reportArray.get(i).getStatus(),
                                                            reportArray.get(i).getRemarks(),
                                                            reportArray.get(i).getAmount(),
                                                            reportArray.get(i).getBankRefNo(),
                                                            reportArray.get(i).getCustomerMobileNo(),
                                                            reportArray.get(i).getRecipientMobileNo(),
                                                            reportArray.get(i).getRecipientNo()));
                                                }

                                                mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                                mViewPager.setAdapter(mCardAdapter);
                                                mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                                // Keeps three pages on each side of the current one
                                                // alive, so nearby cards are not rebuilt while
                                                // swiping.
                                                mViewPager.setOffscreenPageLimit(3);

                                            } else {
                                                showErrorDialog(PSMTReport.this, mainJsonObject.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Any parse failure, including a missing field, ends
                                            // here.
                                            showErrorDialog(PSMTReport.this, getResources().getString(R.string.common_error));
                                        }

                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // An error code of 0 means no HTTP response arrived, such as a
                                    // connection, parse or cancel failure; a nonzero code carries
                                    // the server's status and body.
                                    BasePage.closeProgressDialog();
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d("PSMTReport", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("PSMTReport", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("PSMTReport", "onError errorDetail : " + anError.getErrorDetail());
                                    } else {
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Log.d("PSMTReport", "onError errorDetail : " + anError.getErrorDetail());
                                    }

                                    // Whatever the error code, the user sees the same generic
                                    // message, and the details go only to the log.
                                    showErrorDialog(PSMTReport.this, getResources().getString(R.string.common_error));
                                }
                            });
                }else {
                    // With no connection nothing is sent and no progress dialog is shown.
                    showErrorDialog(this, getResources().getString(R.string.checkinternet));
                }
            } catch (Exception e) {
                // Failures while building or posting the request are only logged, and the user
                // gets no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default action finishes this screen. When the screen was opened with the "home"
        // extra, HomePage is then started through an action name built from the package, and
        // CLEAR_TOP brings an existing instance forward by closing the activities above it.
        super.onBackPressed();
        if (homeExtra.equals("home")) {
            Intent intent = new Intent(getPackageName() + ".HomePage");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(com.norvalia.R.anim.pull_in_left, com.norvalia.R.anim.push_out_right);
        }
    }

}
