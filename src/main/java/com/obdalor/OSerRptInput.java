/*
 * Loads the offline-services transaction report for the signed-in mobile number and shows it in a
 * RecyclerView. onCreate sets both ends of the date range to today and calls GetRechargeReports at
 * once. GetRechargeReports builds an XML request from the filter fields and wraps it in SOAP. It
 * posts the request asynchronously, and its listener parses the JSON inside the reply into mData
 * before rebuilding the list adapter. The progress dialog opened before the request is closed by
 * the listener, and also by onPause. serviceCode, status and the two date strings are read each
 * time a request is built, so changing them before another call changes the query.
 */
package com.obdalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.obdalor.CrashingReport.ExceptionHandler;
import com.obdalor.adapter.AdapterOfflineReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSerRptInput extends BaseActivity
{
    Calendar c;
    String currentdate;
    static int today, tomonth, toyear;
    static int fromday, frommonth, fromyear;
    /**
     * Dates are unpadded day/month/year strings, so the fifth of March becomes "5/3/" followed by
     * the year; the server receives them exactly as built.
     */
    String fdateFilter = "", tdateFilter = "";
    private TextView txtNoData;
    RecyclerView reportList;
    private ArrayList<OfflineReportGeSe> mData;
    ArrayList<OperatorListGeSe> operatorOption;
    /**
     * Both start empty and go into the request unchanged, which asks for every service and status.
     */
    private String serviceCode = "", status = "";
    private boolean isReadyForFilter = false;
    /**
     * Starts empty and is handed out by getApplied_filters.
     */
    private ArrayMap<String, List<String>> applied_filters;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler))
        {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }
        getSupportActionBar();
        Updatetollfrg(getResources().getString(R.string.offlineservices));
        reportList = findViewById(R.id.listTrnReport);
        txtNoData = findViewById(R.id.txtNodata);

        mData = new ArrayList<>();
        operatorOption = new ArrayList<>();
        applied_filters = new ArrayMap<>();

        operatorOption = getUtilityServices(OSerRptInput.this, true);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month the request format
        // expects.
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // From and to are the same day, so the first report covers only today.
        fdateFilter = day + "/" + month + "/" + year;
        tdateFilter = day + "/" + month + "/" + year;

        GetRechargeReports();
    }


    /**
     * Sends one report request for the current filter fields and fills the list from the reply;
     * each call replaces the previous rows rather than appending to them.
     */
    public void GetRechargeReports()
    {
        try
        {
            // The check returns before the dialog is shown, so a missing connection leaves no
            // dialog to close.
            if (!isInternetConnected(OSerRptInput.this))
            {
                toastValidationMessage(OSerRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            // Every path that follows must close this dialog: the end of onResponse, onError, or
            // onPause if the user leaves first.
            BasePage.showProgressDialog(OSerRptInput.this);
            // Empty serviceCode and status are sent as empty tags, so the first load asks for
            // every service and status within the date range.
            String requestData = "<MRREQ><REQTYPE>OFFTRNREP</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() +
                    "</MOBILENO><SMSPWD>" +
                    ResponseString.getSmspwd().trim() + "</SMSPWD><SERSMSCODE>" +
                    serviceCode +
                    "</SERSMSCODE><FDT>" +
                    fdateFilter +
                    "</FDT><TDT>" +
                    tdateFilter +
                    "</TDT><STATUS>" +
                    status +
                    "</STATUS></MRREQ>";
            // The operation name given here matches the tag set on the request below.
            String soapRequest = soapRequestdata(requestData, "GetOfflineTransactionReport");

            AndroidNetworking.post("https://api.service.example/mRechargeWSA/Service.asmx").setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setPriority(Priority.HIGH).setTag("GetOfflineTransactionReport").build().getAsString(new StringRequestListener()
            {
                @Override
                public void onResponse(String response)
                {
                    JSONObject json = null;
                    try
                    {
                        // The reply is wrapped in a SOAP envelope; only the span from the first
                        // '{' to the last '}' is parsed as JSON. A reply with no brace leaves
                        // json null, as unparsable JSON does.
                        json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    if (json != null)
                    {
                        try
                        {

                            // A reply without MRRESP throws here and falls into the catch below,
                            // which shows the parsing error toast.
                            JSONObject mrresp = json.getJSONObject("MRRESP");

                            // STCODE 0 is the success path. Any other code means STMSG holds an
                            // error text, which is shown as a toast while the list keeps its old
                            // contents.
                            if (mrresp.getInt("STCODE") == 0)
                            {
                                // Clearing first keeps a repeated call from adding the new rows to
                                // the previous ones.
                                if (mData.size() > 0)
                                    mData.clear();

                                // STMSG is an array for several rows and a single object for one row
                                if (mrresp.get("STMSG") instanceof JSONArray)
                                {
                                    JSONArray jsonArray = mrresp.getJSONArray("STMSG");

                                    // Each array element becomes one row. A missing key throws
                                    // JSONException, which aborts the loop and reaches the parsing
                                    // error toast without the adapter being rebuilt.
                                    for (int j = 0; j < jsonArray.length(); j++)
                                    {
                                        JSONObject rowJson = jsonArray.getJSONObject(j);

                                        OfflineReportGeSe row = new OfflineReportGeSe();
                                        row.setTrnNo(rowJson.getString("TRNID"));
                                        row.setTrnDate(rowJson.getString("TRNDATE"));
                                        row.setCustomerMob(rowJson.getString("CSTMOB"));
                                        row.setAmount(rowJson.getString("AMT"));
                                        row.setStatusText(rowJson.getString("STTEXT"));
                                        row.setService(rowJson.getString("SERNAME"));
                                        row.setServiceId(rowJson.getString("SERID"));

                                        mData.add(row);
                                    }
                                } else {
                                    // A lone row arrives as an object, not as a one-element array,
                                    // so it is read with getJSONObject.
                                    JSONObject rowJson = mrresp.getJSONObject("STMSG");

                                    OfflineReportGeSe row = new OfflineReportGeSe();
                                    row.setTrnNo(rowJson.getString("TRNID"));
                                    row.setTrnDate(rowJson.getString("TRNDATE"));
                                    row.setServiceId(rowJson.getString("SERID"));
                                    row.setCustomerMob(rowJson.getString("CSTMOB"));
                                    row.setAmount(rowJson.getString("AMT"));
                                    row.setStatusText(rowJson.getString("STTEXT"));
                                    row.setService(rowJson.getString("SERNAME"));

                                    mData.add(row);

                                }
                                // An empty STMSG array leaves mData empty, and the screen then
                                // shows the no-data text instead of the list.
                                if (mData.size() > 0)
                                {
                                    // A new adapter and layout manager are attached on each
                                    // successful reply rather than updating an existing adapter.
                                    AdapterOfflineReport reportAdapter = new AdapterOfflineReport(OSerRptInput.this, mData, R.layout.offline_report_row);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(OSerRptInput.this);
                                    reportList.setLayoutManager(layoutManager);
                                    reportList.setItemAnimator(new DefaultItemAnimator());
                                    reportList.setAdapter(reportAdapter);

                                    txtNoData.setVisibility(View.GONE);
                                    reportList.setVisibility(View.VISIBLE);
                                } else {
                                    reportList.setVisibility(View.GONE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                toastValidationMessage(OSerRptInput.this, mrresp.getString("STMSG"), R.drawable.error);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressDialog();
                            toastValidationMessage(OSerRptInput.this, "Data Parsing Error", R.drawable.error);
                        }
                    } else {
                        toastValidationMessage(OSerRptInput.this, "Data Parsing Error", R.drawable.error);
                    }
                    // This runs on every onResponse path, so the dialog is closed whatever the
                    // reply held.
                    closeProgressDialog();
                }
                @Override
                public void onError(ANError error)
                {
                    // A network failure dismisses the dialog and says so; the list is left as it
                    // was.
                    closeProgressDialog();
                    toastValidationMessage(OSerRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Goes back to HomePage with FLAG_ACTIVITY_CLEAR_TOP. If HomePage is already lower in the
     * task, the activities above it, this one included, are removed. The "backpage" extra is set
     * to "report" for HomePage to read.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(OSerRptInput.this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "report");
        startActivity(homeIntent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closing here keeps the dialog from outliving the screen when the user leaves while a
        // request is still running.
        closeProgressDialog();
    }

    /**
     * Returns the live map, so callers add to and read the same instance this activity holds.
     */
    public ArrayMap<String, List<String>> getApplied_filters() {
        return applied_filters;
    }
}
