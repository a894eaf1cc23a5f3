/*
 * Runs a screen for paying utility bills. The user picks an operator, the server's field list for
 * that operator's service becomes a form, and the entries are sent as a bill verification or a
 * bill payment. Each server call is a SOAP post through AndroidNetworking. The JSON in each reply
 * sits between the first '{' and the last '}' and is read under MRRESP, where STCODE 0 means
 * success and STMSG holds the data or the error text. The field definitions (fieldArray), the
 * encoded entries (fieldData), serviceid and the location strings are shared fields, so each
 * request path rebuilds fieldData from the views just before sending. When permissions must be
 * asked for, the operator spinner is filled only after a position arrives. A verify reply with
 * bill details opens a dialog for extra amounts and a fee, and its confirmed payment first saves
 * any ticked amounts.
 */
package com.obdalor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.BillAvenueGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.UBSerFieldGeSe;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.checkedlist;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.crashlytics.android.Crashlytics;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;
import com.obdalor.adapter.BillavenueCheckAdapter;
import com.obdalor.adapter.SPAdapterRecharge;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionListener to receive the location permission helper's results, and
 * checkedlist so that run receives the ticked option amounts shown in the bill dialog.
 */
public class UtilityServices extends BaseActivity implements PermissionListener, checkedlist {
    /**
     * Replaced by a fresh empty list whenever a master-list reply succeeds; the choices themselves
     * go into the tempClass captured for each spinner.
     */
    ArrayList<MasterDataGeSe> masterArray;
    /**
     * Holds every generated form view; the readers find inputs in it by tag ("FIELD"+id,
     * "spinner"+id, "FIELDPIN"), so these tags must stay unique within it.
     */
    LinearLayout llcontainer;
    /**
     * Field definitions from the last successful field-list reply, in reply order; each reader
     * walks this list and looks up the matching view. It is null until the first successful reply,
     * and readers called earlier throw inside their own catch and report an error.
     */
    private ArrayList<UBSerFieldGeSe> fieldArray;
    /**
     * fieldData is the form encoded as id|value pairs joined by '$'. GetFieldData,
     * GetFieldDataForVerify or GetFieldDataClear rebuild it, and the request that follows reads
     * it. serviceid comes from the selected operator and goes into every field-list and payment
     * request.
     */
    private String fieldData, serviceid;
    /**
     * Operators for the service type from the intent's "src" extra, loaded once in onCreate and
     * reused each time the spinner adapter is rebuilt.
     */
    private ArrayList<OperatorListGeSe> utilityOperatorList;

    Spinner oprlist;
    Button btnsubmit, btnverify;
    /**
     * amtField is the tag of the field flagged ISAF, where a verify reply's BAMT is written. The
     * three location strings stay empty until a position arrives and are sent with every verify
     * and payment. totalamount keeps the bill's BAMT as the base that run adds to, and confirmData
     * holds the text of the confirmation prompt.
     */
    String utilityServiceType, crname = "", amtField, Longitude = "", Latitude = "", accuracy = "", totalamount = "", confirmData = "";
    TextView tvnodata;
    /**
     * The bill dialog built by showBillDialog; a successful payment started from it dismisses it.
     */
    Dialog billDialog;
    /**
     * Both totals live in billDialog's layout; showBillDialog assigns them, and run and the fee
     * watcher read and write them.
     */
    private TextView tvtotalamt, tvamtafterccf;
    /**
     * Fee box in the bill dialog; its text is parsed as a whole number and added to the bill
     * total.
     */
    private EditText etCcf;
    private int source[];
    RecyclerView rvoperator;
    AlertDialog.Builder builder;
    SPAdapterRecharge spinnerAdapter;
    /**
     * Ticked option amounts as strings. Each run call replaces the list and a successful payment
     * clears it; a non-empty list makes CONFIRM save the options before paying.
     */
    ArrayList<String> selectedchecked = new ArrayList<>();
    /**
     * Option name/value pairs from AMTOPT, rebuilt each time the bill dialog opens.
     */
    ArrayList<BillAvenueGeSe> billAvenuearray;
    /**
     * Source of live location updates; getlocation replaces it when no last known position exists.
     */
    private EasyLocationUtility locationUtility;
    /**
     * Holds only ACCESS_FINE_LOCATION; onResume, onRequestPermissionsResult and
     * onPermissionsGranted test against it.
     */
    private String[] locationPermissions;
    /**
     * Built anew on each request in requestPermission; it reports back through
     * onPermissionsGranted and onPermissionsDenied.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility_services);
        // The "TAG" extra is passed to Updatetollfrg, and "src" selects the service type whose
        // operators are listed.
        String strTitle = getIntent().getStringExtra("TAG");
        utilityServiceType = getIntent().getStringExtra("src");
        Updatetollfrg(strTitle);

        tvnodata = findViewById(R.id.nodata);
        oprlist = findViewById(R.id.oprList);
        btnverify = findViewById(R.id.ele_verify_btn);
        btnsubmit = findViewById(R.id.ele_recharge_btn);

        llcontainer = findViewById(R.id.detail_container);

        // Created before any permission result arrives, so that getlocation and requestPermission
        // can use it.
        locationUtility = new EasyLocationUtility(this);
        locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // OperatorList is inherited; its result is used with size() below and in the location
        // callbacks, so it must not be null.
        utilityOperatorList = OperatorList(UtilityServices.this, utilityServiceType, "", "");
        // Storage and both location permissions are asked for together under request code 1. The
        // answer comes back in onRequestPermissionsResult, which looks only at fine location.
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        // When all four permissions are already held, the spinner is filled at once without
        // waiting for a position. Otherwise filling waits until getlocation or the update callback
        // in requestPermission finds one.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            if (utilityOperatorList.size() > 0) {
                tvnodata.setVisibility(View.GONE);
                oprlist.setVisibility(View.VISIBLE);
                // Setting the adapter leads the spinner to report its first operator through
                // onItemSelected, so that operator's form loads without a tap.
                spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, utilityOperatorList, "");
                oprlist.setAdapter(spinnerAdapter);
            } else {
                // With no operators, a no-data message takes the spinner's place and no form is
                // ever requested.
                tvnodata.setVisibility(View.VISIBLE);
                oprlist.setVisibility(View.GONE);
            }
        }

        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The operator's SMS code goes to mOpcode and its service id to serviceid. The old
                // form is removed before the new field list is requested, so views from two
                // services never mix in the container.
                OperatorListGeSe operator = spinnerAdapter.getItem(position);
                mOpcode = operator.getSMSCode();
                serviceid = operator.getServiceId();
                if (llcontainer.getChildCount() > 0)
                    llcontainer.removeAllViews();
                // An empty service id leaves the form blank and sends no request.
                if (!serviceid.equals("")) {
                    GetFieldList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnsubmit.setVisibility(View.VISIBLE);

        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Verification only needs primary fields (ISPF 1) to be filled; it encodes
                    // fieldData the same way payment does.
                    if (!GetFieldDataForVerify()) { return; }

                    if (fieldData.isEmpty()) {toastValidationMessage(UtilityServices.this, getResources().getString(R.string.allfild), R.drawable.error); return; }

                    // Checked before the progress dialog opens, so an offline tap only shows a
                    // toast.
                    if (!isInternetConnected(UtilityServices.this)) {
                        toastValidationMessage(UtilityServices.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        return;
                    }


                    showProgressDialog(UtilityServices.this);
                    // Request type "UBVB" carries the field data and the current location strings,
                    // which are empty if no position has arrived. soapRequestdata wraps it for the
                    // UB_VerifyBill operation.
                    String soapdata = sRequestClass.getUtilityBillPay("UBVB", serviceid, fieldData, Longitude, Latitude, accuracy);
                    String soapReq = soapRequestdata(soapdata, "UB_VerifyBill");
                    // Posted as a SOAP 1.2 body (application/soap+xml) with high priority; the tag
                    // names the operation.
                    AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapReq.getBytes())
                            .setTag("UB_VerifyBill")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // Submit is shown again whatever the reply holds, so a payment
                                    // can follow any verification.
                                    btnsubmit.setVisibility(View.VISIBLE);
                                    JSONObject jsonincome = null;
                                    try {
                                        // The reply wraps JSON in an envelope, and cutting from
                                        // the first '{' to the last '}' extracts it. With no '{',
                                        // indexOf gives -1 and substring throws
                                        // StringIndexOutOfBoundsException, so jsonincome stays
                                        // null and the parsing-error toast is shown.
                                        jsonincome = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonincome != null) {
                                        try {
                                            String stmsg = "";
                                            JSONObject jObj = jsonincome.getJSONObject("MRRESP");
                                            // STCODE 0 means STMSG is an object of bill data; any
                                            // other code means STMSG is the error text.
                                            if (jObj.getInt("STCODE") == 0) {
                                                    JSONObject billData = jObj.getJSONObject("STMSG");
                                                    // A BILLRESP object means a full bill was fetched,
                                                    // so the dialog with optional amounts opens. REQID
                                                    // identifies this fetch and is later sent with any
                                                    // saved option amounts.
                                                    if (billData.has("BILLRESP")) {
                                                        JSONObject billResp = billData.getJSONObject("BILLRESP");
                                                        JSONArray amtOpt = new JSONArray();
                                                        // AMTOPT is optional. An empty array stands in so
                                                        // showBillDialog skips the options list.
                                                        if (billData.has("AMTOPT")) {
                                                            amtOpt = billData.getJSONArray("AMTOPT");
                                                        }
                                                        String reqid = billData.getString("REQID");
                                                        showBillDialog(billResp, amtOpt, reqid);
                                                    }
                                                    else {
                                                        // Without BILLRESP, each STMSG key is listed as "key
                                                        // : value" with hyphens turned into spaces, e.g.
                                                        // "Bill-Number":"A17" becomes "Bill Number : A17".
                                                        StringBuilder stringBuilder = new StringBuilder();
                                                        Iterator<String> it = billData.keys();
                                                        String key;
                                                        String value;
                                                        while (it.hasNext()) {
                                                            key = it.next();
                                                            value = billData.getString(key);
                                                            stringBuilder.append(key.replace("-", " "));
                                                            stringBuilder.append(" : ").append(value).append("\n");
                                                        }
                                                        // BAMT is read from MRRESP, not STMSG, and written
                                                        // into the field tagged amtField. If no field had
                                                        // ISAF 1, amtField is null, the lookup finds
                                                        // nothing, and the exception ends in the catch below
                                                        // as a parsing error.
                                                        EditText etAmount = llcontainer.findViewWithTag(amtField);
                                                        etAmount.setText(jObj.getString("BAMT"));

                                                        // An information dialog only: its OK button does
                                                        // nothing beyond closing it.
                                                        new AwesomeInfoDialog(UtilityServices.this)
                                                                .setTitle(R.string.app_name)
                                                                .setMessage(stringBuilder.toString())
                                                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                                .setCancelable(true)
                                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                                .setPositiveButtonTextColor(R.color.white)
                                                                .setPositiveButtonClick(new Closure() {
                                                                    @Override
                                                                    public void exec() {
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                            } else {
                                                // The server's own message is shown as the error
                                                // text.
                                                stmsg = jObj.getString("STMSG");
                                                toastValidationMessage(UtilityServices.this, stmsg, R.drawable.error);
                                                closeProgressDialog();
                                            }

                                            closeProgressDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);
                                            closeProgressDialog();
                                        }
                                    } else
                                        toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);
                                closeProgressDialog();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // Network or HTTP failures close the progress dialog and show
                                    // the generic error string.
                                    closeProgressDialog();
                                    toastValidationMessage(UtilityServices.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            });
                } catch (Exception e) {
                    // Errors while building or sending the request also close the progress dialog,
                    // so the screen is not left blocked.
                    e.printStackTrace();
                    closeProgressDialog();
                }
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Payment needs every mandatory field (ISMND 1) filled and every mandatory
                    // selection moved off the placeholder.
                    if (!GetFieldData()) { return; }
                    if (fieldData.isEmpty()) {toastValidationMessage(UtilityServices.this, getResources().getString(R.string.allfild), R.drawable.error); return; }

                    String smsPin = "";
                    // When the SMS pin is required, GetFieldList added a box tagged FIELDPIN. It
                    // is checked here but is not part of fieldData, which covers only fieldArray
                    // entries.
                    if (ResponseString.getRequiredSmsPin()) {
                        EditText etEditPin = llcontainer.findViewWithTag("FIELDPIN");
                        smsPin = etEditPin.getText().toString();
                        if (!checkSMSPin(UtilityServices.this, smsPin)) {
                            toastValidationMessage(UtilityServices.this, ErrorSMSPin, R.drawable.error);
                            return;
                        }
                    }

                    // The internet check comes after all local validation, so form errors are
                    // reported even when offline.
                    if (!isInternetConnected(UtilityServices.this)) {
                        toastValidationMessage(UtilityServices.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        return;
                    }

                    showProgressDialog(UtilityServices.this);
                    // Request type "UBBP" with the trimmed field data goes to the UB_BillPayment
                    // operation.
                    String soapdata = sRequestClass.getUtilityBillPay("UBBP", serviceid, fieldData.trim(), Longitude, Latitude, accuracy);
                    String soapReq = soapRequestdata(soapdata, "UB_BillPayment");
                    AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapReq.getBytes())
                            .setTag("UB_BillPayment")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject jsonincome = null;
                                    try {
                                        jsonincome = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonincome != null) {
                                        try {
                                            JSONObject jObj = jsonincome.getJSONObject("MRRESP");
                                            // On success the user goes to HomePage with CLEAR_TOP,
                                            // which removes the screens above it, and the server
                                            // message is shown as a long toast.
                                            if (jObj.getInt("STCODE") == 0)
                                            {
                                                Intent i = new Intent(UtilityServices.this, HomePage.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.putExtra("backpage", "home");
                                                startActivity(i);
                                                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                Toast.makeText(UtilityServices.this, jObj.getString("STMSG"), Toast.LENGTH_LONG).show();
                                            } else {
                                                // On a failure code the form is kept, so the user
                                                // can correct it and submit again.
                                                toastValidationMessage(UtilityServices.this, jObj.getString("STMSG"), R.drawable.error);
                                            }

                                            closeProgressDialog();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            closeProgressDialog();
                                            toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);
                                        }
                                    } else
                                        toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);
                                closeProgressDialog();

                                }

                                @Override
                                public void onError(ANError anError) {
                                    closeProgressDialog();
                                    toastValidationMessage(UtilityServices.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     * Fetches the field definitions for serviceid with request type "UBGFL" and builds one input
     * per field in reply order, recording each in fieldArray. Selection fields start their own
     * master-list requests in AddSingleSelectionView, so their choices arrive after this reply has
     * been handled. The reply's ISVBE decides whether the verify button is offered.
     */
    private void GetFieldList() {
        try {
            // Offline, the container stays empty because onItemSelected has already cleared it.
            if (!isInternetConnected(UtilityServices.this)) {
                toastValidationMessage(UtilityServices.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            showProgressDialog(UtilityServices.this);
            String soapdata = sRequestClass.getServiceField("UBGFL", serviceid);
            String soapReq = soapRequestdata(soapdata, "UB_GetFieldList");
            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapReq.getBytes())
                    .setTag("UB_GetFieldList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonincome = null;
                            try {
                                jsonincome = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            } catch (JSONException | StringIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            if (jsonincome != null) {
                                try {
                                    JSONObject jObj = jsonincome.getJSONObject("MRRESP");

                                    if (jObj.getInt("STCODE") == 0) {
                                        // fieldArray is replaced only on a successful reply, so
                                        // the list and the new views are built together.
                                        fieldArray = new ArrayList<>();

                                        // STMSG may be an array of field objects or a single
                                        // object; both branches read the same keys.
                                        if (jObj.get("STMSG") instanceof JSONArray) {
                                            JSONArray jMainNode = jObj.getJSONArray("STMSG");
                                            for (int i = 0; i < jMainNode.length(); i++) {
                                                JSONObject jNode = jMainNode.getJSONObject(i);
                                                UBSerFieldGeSe objFieldValue = new UBSerFieldGeSe();
                                                objFieldValue.setFieldId(jNode.getString("FLDID"));
                                                objFieldValue.setFieldName(jNode.getString("FLDNAME"));
                                                objFieldValue.setFieldType(jNode.getString("FLDTYPE"));
                                                // MAXLEN goes both into the definition and, below,
                                                // into the input's length filter.
                                                objFieldValue.setMaxlength(jNode.getInt("MAXLEN"));
                                                objFieldValue.setPrimaryField(jNode.getInt("ISPF"));
                                                objFieldValue.setAmountField(jNode.getInt("ISAF"));
                                                // ISMND 1 marks a field that GetFieldData refuses to
                                                // send empty.
                                                if (jNode.getInt("ISMND") == 1)
                                                    objFieldValue.setMandatory(true);
                                                else
                                                    objFieldValue.setMandatory(false);
                                                fieldArray.add(objFieldValue);

                                                // crname keeps the tag of a field named exactly
                                                // "Customer Name".
                                                if (jNode.getString("FLDNAME").equals("Customer Name")) {
                                                    crname = "FIELD" + jNode.getString("FLDID");
                                                }
                                                // amtField records the amount field's tag; if
                                                // several fields have ISAF 1, the last one wins.
                                                if (jNode.getInt("ISAF") == 1) {
                                                    amtField = "FIELD" + jNode.getString("FLDID");
                                                }

                                                // FLDTYPE "master" or "choice", in any case, becomes
                                                // a spinner. "Numeric" becomes a number-only box and
                                                // any other type a text box, each limited to MAXLEN
                                                // characters.
                                                if (jNode.getString("FLDTYPE").equalsIgnoreCase("master") || jNode.getString("FLDTYPE").equalsIgnoreCase("choice"))
                                                    AddSingleSelectionView(jNode.getString("FLDNAME"), jNode.getString("FLDID"));
                                                else
                                                    AddEditText(jNode.getString("FLDNAME"), jNode.getString("FLDID"), jNode.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, jNode.getInt("MAXLEN"));
                                            }
                                        } else {
                                            JSONObject jNode = jObj.getJSONObject("STMSG");
                                            UBSerFieldGeSe objFieldValue = new UBSerFieldGeSe();
                                            objFieldValue.setFieldId(jNode.getString("FLDID"));
                                            objFieldValue.setFieldName(jNode.getString("FLDNAME"));
                                            objFieldValue.setFieldType(jNode.getString("FLDTYPE"));
                                            objFieldValue.setMaxlength(jNode.getInt("MAXLEN"));
                                            objFieldValue.setPrimaryField(jNode.getInt("ISPF"));
                                            objFieldValue.setAmountField(jNode.getInt("ISAF"));
                                            if (jNode.getInt("ISMND") == 1)
                                                objFieldValue.setMandatory(true);
                                            else
                                                objFieldValue.setMandatory(false);
                                            fieldArray.add(objFieldValue);

                                            // The single-field branch sets amtField as the array
                                            // branch does, so a one-field service can still
                                            // receive BAMT.
                                            if (jNode.getInt("ISAF") == 1) {
                                                amtField = "FIELD" + jNode.getString("FLDID");
                                            }

                                            if (jNode.getString("FLDTYPE").equalsIgnoreCase("master") || jNode.getString("FLDTYPE").equalsIgnoreCase("choice"))
                                                AddSingleSelectionView(jNode.getString("FLDNAME"), jNode.getString("FLDID"));
                                            else
                                                AddEditText(jNode.getString("FLDNAME"), jNode.getString("FLDID"), jNode.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, jNode.getInt("MAXLEN"));
                                        }

                                        // The pin box goes after all service fields, with its
                                        // length taken from the smspin_length resource.
                                        if (ResponseString.getRequiredSmsPin())
                                            AddEditText("SMS Pin", "FIELDPIN", InputType.TYPE_CLASS_NUMBER, getResources().getInteger(R.integer.smspin_length));

                                        // ISVBE 1 offers the verify step; otherwise only direct
                                        // payment is possible.
                                        if (jObj.getInt("ISVBE") == 1) {
                                            btnverify.setVisibility(View.VISIBLE);
                                        } else {
                                            btnverify.setVisibility(View.GONE);
                                        }
                                        // Submit shows again after an earlier service's failed
                                        // field list hid it.
                                        btnsubmit.setVisibility(View.VISIBLE);

                                    } else {
                                        // On a failure code the form is emptied, the server
                                        // message shown and submit hidden, so the button cannot be
                                        // used for a service that has no form.
                                        if (llcontainer.getChildCount() > 0)
                                            llcontainer.removeAllViews();
                                        toastValidationMessage(UtilityServices.this, jObj.getString("STMSG"), R.drawable.error);
                                        btnsubmit.setVisibility(View.GONE);
                                    }

                                    closeProgressDialog();

                                } catch (Exception e) {
                                    // A JSON error partway through leaves the fields and views
                                    // added so far in place.
                                    e.printStackTrace();
                                    closeProgressDialog();
                                }
                            }
                        closeProgressDialog();

                        }

                        @Override
                        public void onError(ANError anError) {
                            closeProgressDialog();
                            toastValidationMessage(UtilityServices.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Adds a label and an empty spinner tagged "spinner"+fieldId, then asks the server for the
     * field's choices with UB_GetMasterList. The spinner has no rows until that reply fills it.
     * Offline, it stays empty and only a toast is shown.
     */
    private void AddSingleSelectionView(String fieldName, String fieldId) {
        try {
            // Each selection field has its own masterList: the master-list reply below fills this
            // one, and GetFieldData, GetFieldDataForVerify, GetFieldDataClear and utilityconfirm read
            // the spinner's own selected item.
            final tempClass masterList = new tempClass();
            TextView txtPromptName = new TextView(this);
            txtPromptName.setText(fieldName);
            // setLayoutParam(0) gives full width with content height.
            LinearLayout.LayoutParams params = setLayoutParam(0);
            txtPromptName.setLayoutParams(params);
            llcontainer.addView(txtPromptName, params);
            Spinner ddlField = new Spinner(this);
            // The tag is how every reader finds this spinner for the field id in fieldArray.
            ddlField.setTag("spinner" + fieldId);

            final AdapterOfflineMaster dataAdapter = new AdapterOfflineMaster(this, R.layout.listview_raw, masterList.getMasterArray());

            ddlField.setAdapter(dataAdapter);
            // 35dp becomes the spinner height, e.g. 70 pixels at density 2.0.
            int unitHeight = 35;
            // From API 21 the theme-aware getDrawable overload is used; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ddlField.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
            } else {
                ddlField.setBackground(getResources().getDrawable(R.drawable.white_background_border));
            }
            unitHeight = convertDpToPixels(unitHeight, this);
            ddlField.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    unitHeight));
            llcontainer.addView(ddlField);

            try {
                if (!isInternetConnected(UtilityServices.this)) {
                    toastValidationMessage(UtilityServices.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }

                // Only the field id is sent. The reply reaches this spinner through the captured
                // masterList and dataAdapter, not by id, so replies for several spinners may
                // return in any order.
                String soapData = sRequestClass.UB_GetMasterList(fieldId);

                String soapReq = soapRequestdata(soapData, "UB_GetMasterList");

                AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/Service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapReq.getBytes())
                        .setTag("UB_GetMasterList")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject jsonincome = null;
                                try {
                                    jsonincome = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                } catch (JSONException | StringIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                                if (jsonincome != null) {
                                    try {
                                        JSONObject jObj = jsonincome.getJSONObject("MRRESP");

                                        // Any failure code skips addAll, so the spinner gets no
                                        // rows from this reply.
                                        if (jObj.getInt("STCODE") == 0) {
                                            Object obj = jObj.get("STMSG");
                                            masterArray = new ArrayList<>();

                                            // Each choice has DF, the text shown in the spinner,
                                            // and VF, the value placed in fieldData. There may be
                                            // many choices as an array or a single one as an
                                            // object.
                                            if (obj instanceof JSONArray)
                                            {
                                                JSONArray jsonArray = jObj.getJSONArray("STMSG");
                                                // the first pass also inserts the "--- Select ---" placeholder at position 0
                                                int i = 0;
                                                // A do-while reads index 0 before testing the
                                                // length, so an empty array throws in
                                                // getJSONObject(0), and the catch adds an "Exception
                                                // Generate_" text.
                                                do {
                                                    if (i == 0) {
                                                        MasterDataGeSe objMasterDataGeSe = new MasterDataGeSe();
                                                        objMasterDataGeSe.setDisplay_field("--- Select ---");
                                                        objMasterDataGeSe.setValue_field("");
                                                        masterList.addMasterArray(0, objMasterDataGeSe);
                                                    }
                                                    MasterDataGeSe objMasterDataGeSe = new MasterDataGeSe();
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    String strDF = jsonObject.getString("DF");
                                                    String strVF = jsonObject.getString("VF");
                                                    objMasterDataGeSe.setDisplay_field(strDF);
                                                    objMasterDataGeSe.setValue_field(strVF);
                                                    // Each choice goes to i+1 because slot 0 holds the
                                                    // placeholder; choices A and B end as [placeholder,
                                                    // A, B].
                                                    masterList.addMasterArray(i + 1, objMasterDataGeSe);
                                                    i++;
                                                } while (i < jsonArray.length());
                                            } else if (obj instanceof JSONObject) {
                                                // A single-object reply gives the placeholder plus
                                                // one choice, so the spinner has two rows.
                                                JSONObject jsonObject = jObj.getJSONObject("STMSG");
                                                MasterDataGeSe objMasterDataGeSe = new MasterDataGeSe();
                                                objMasterDataGeSe.setDisplay_field("--- Select ---");
                                                objMasterDataGeSe.setValue_field("");
                                                masterList.addMasterArray(0, objMasterDataGeSe);
                                                String strDF = jsonObject.getString("DF");
                                                String strVF = jsonObject.getString("VF");
                                                objMasterDataGeSe = new MasterDataGeSe();
                                                objMasterDataGeSe.setDisplay_field(strDF);
                                                objMasterDataGeSe.setValue_field(strVF);
                                                masterList.addMasterArray(1, objMasterDataGeSe);
                                            }
                                            // The adapter was built with super(context, resource)
                                            // and no list, so its count comes only from what
                                            // addAll puts in. getCustomView reads rows from
                                            // masterData, which is the list inside masterList.
                                            // addAll is what makes the spinner show any rows: with
                                            // a placeholder plus two entries, the count becomes 3
                                            // and positions 0 to 2 map straight into masterData.
                                            dataAdapter.addAll(masterList.getMasterArray());
                                            dataAdapter.notifyDataSetChanged();
                                        } else {
                                            // On a failure code the placeholder goes into
                                            // masterList, but the adapter never receives the list,
                                            // so the spinner still shows no rows.
                                            MasterDataGeSe objMasterDataGeSe = new MasterDataGeSe();
                                            objMasterDataGeSe.setDisplay_field("--- Select ---");
                                            objMasterDataGeSe.setValue_field("");
                                            masterList.addMasterArray(0, objMasterDataGeSe);
                                            String strMSG = jObj.getString("STMSG");
                                            // The message is appended at the end of the container,
                                            // not next to its spinner, e.g. "No records" for field
                                            // "Circle" reads "No records_Circle".
                                            AddErrorText(strMSG + "_" + fieldName);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AddErrorText("Exception Generate_" + fieldName);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A failed master-list call only shows a toast; the spinner stays
                                // empty, and GetFieldData's exception path then blocks payment.
                                toastValidationMessage(UtilityServices.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one text input inside its own padded row and appends it to the container. The tag is
     * "FIELD"+fieldId for service fields and exactly "FIELDPIN" for the pin box; these are the
     * tags the readers and the payment code search for.
     */
    private void AddEditText(String hint, String fieldId, int inputType, int maxLength) {

        try {

            int paddingVal = 0;
            EditText edittext = null;
            int unitHeight = 10;
            // The wrapping row's top padding of activity_horizontal_margin spaces the inputs
            // apart. findViewWithTag also searches nested children, so the wrapper does not hide
            // the input from the readers.
            paddingVal = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
            int dimensionInPixel = convertDpToPixels(unitHeight, this);
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams params = setLayoutParam(0);
            edittext = new EditText(this);
            if (fieldId.equals("FIELDPIN"))
                edittext.setTag(fieldId);
            else
                edittext.setTag("FIELD" + fieldId);
            // The caller chooses TYPE_CLASS_NUMBER for FLDTYPE "Numeric" and TYPE_CLASS_TEXT
            // otherwise.
            edittext.setInputType(inputType);
            // LengthFilter refuses input past maxLength; with MAXLEN 10, the eleventh character is
            // not accepted.
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            edittext.setHint(hint);
            // Each input stays a single line, so field values carry no line breaks into fieldData.
            edittext.setMaxLines(1);
            edittext.setPadding(20, 15, 15, 15);
            edittext.setTextSize(dimensionInPixel);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edittext.setBackground(getResources().getDrawable(R.drawable.edittext_background, null));
            } else {
                edittext.setBackground(getResources().getDrawable(R.drawable.edittext_background));
            }
            edittext.setLayoutParams(params);
            layout.setPadding(0, paddingVal, 0, 0);
            layout.addView(edittext);
            llcontainer.addView(layout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes both totals from scratch on every call. The bill total is BAMT plus each ticked
     * amount, and the after-fee total adds the fee box when it holds text. With BAMT 500, ticks
     * "50" and "20" and fee 10, the totals read 570 and 580. All values go through
     * Integer.parseInt, so they must be whole-number strings; "500.50" throws
     * NumberFormatException.
     */
    @Override
    public void run(ArrayList<String> selectedchecked) {
        // Starting from totalamount rather than the shown total keeps repeated calls from adding
        // the same options twice.
        int total = Integer.parseInt(totalamount);
        tvtotalamt.setText(String.valueOf(total));
        if (selectedchecked.size() > 0) {
            // The after-fee value is rewritten after each addition, and only the last pass, which
            // sees the full sum, remains.
            for (int i = 0; i < selectedchecked.size(); i++) {
                total = total + Integer.parseInt(selectedchecked.get(i));
                tvtotalamt.setText(String.valueOf(total));
                if (etCcf.getText().toString().length() >= 1) {
                    int withCcf = Integer.parseInt(etCcf.getText().toString()) + Integer.parseInt(tvtotalamt.getText().toString());
                    tvamtafterccf.setText(String.valueOf(withCcf));
                } else if (etCcf.getText().toString().length() == 0) {
                    int withCcf = Integer.parseInt(tvtotalamt.getText().toString()) + 0;
                    tvamtafterccf.setText(String.valueOf(withCcf));
                }
            }
        } else if (etCcf.getText().toString().length() == 0) {
            int withCcf = Integer.parseInt(tvtotalamt.getText().toString()) + 0;
            tvamtafterccf.setText(String.valueOf(withCcf));
        } else {
            int withCcf = Integer.parseInt(etCcf.getText().toString()) + Integer.parseInt(tvtotalamt.getText().toString());
            tvamtafterccf.setText(String.valueOf(withCcf));
        }
        // Kept for CONFIRM in the bill dialog, which uses the list's size to decide whether
        // options must be saved first.
        this.selectedchecked = selectedchecked;
    }

    /**
     * A non-zero height in dp becomes a fixed pixel height, and 0 means wrap content; width
     * matches the parent in both cases.
     */
    public LinearLayout.LayoutParams setLayoutParam(int height) {
        LinearLayout.LayoutParams params;

        if (height != 0) {
            height = convertDpToPixels(height, this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return params;
    }

    /**
     * applyDimension multiplies dp by the display density and the cast drops the fraction, e.g.
     * 10dp at density 2.625 gives 26.25, returned as 26.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Appends a plain text line at the end of the container; it reports selection fields whose
     * choices failed to load.
     */
    private void AddErrorText(String msg) {
        try {
            TextView txtMSG = new TextView(this);
            txtMSG.setText(msg);
            llcontainer.addView(txtMSG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form for verification and, when it passes, encodes it into fieldData. Text fields
     * are required only when primary (ISPF 1), and selection fields are tested for a negative
     * position. Every field, filled or not, becomes id|value joined by '$', with the last '$'
     * removed: ids 3 and 7 holding "123" and "" give "3|123$7|".
     */
    private boolean GetFieldDataForVerify() {
        StringBuilder sbValue = new StringBuilder();
        try {
            ViewGroup vg = llcontainer;

            for (int i = 0; i < fieldArray.size(); i++) {
                UBSerFieldGeSe ub = fieldArray.get(i);
                // This lookup runs for every field; for a selection field it finds nothing, which
                // does no harm because only the spinner is read for that field.
                EditText edittext = vg.findViewWithTag("FIELD" + ub.getFieldId());
                if (ub.getFieldType().equalsIgnoreCase("master") || ub.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinField = vg.findViewWithTag("spinner" + ub.getFieldId());
                    if (ub.isMandatory() && spinField.getSelectedItemPosition() < 0) {
                        toastValidationMessage(UtilityServices.this, "Please Select " + ub.getFieldName(), R.drawable.error);
                        spinField.requestFocus();
                        return false;
                    }
                } else {
                    if (fieldArray.get(i).getPrimaryField() == 1 && edittext.getText().toString().length() <= 0) {
                        edittext.requestFocus();
                        toastValidationMessage(UtilityServices.this, "Enter " + ub.getFieldName(), R.drawable.error);
                        return false;
                    }
                }

                if (ub.getFieldType().equalsIgnoreCase("master") || ub.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinField = vg.findViewWithTag("spinner" + ub.getFieldId());
                    // A selection adds its value_field, not its shown text, and the placeholder
                    // adds an empty value. A spinner whose choices have not arrived has no
                    // selected item, so this call throws and the method reports an error and
                    // returns false.
                    sbValue.append(ub.getFieldId()).append("|").append(((MasterDataGeSe) spinField.getSelectedItem()).getValue_field()).append("$");
                } else {
                    sbValue.append(fieldArray.get(i).getFieldId()).append("|").append(edittext.getText().toString()).append("$");
                }
            }
            fieldData = sbValue.toString();
            // Removing the last character drops the trailing '$'. An empty fieldArray makes this
            // substring(0, -1), which throws, and the catch turns that into an error toast and
            // false.
            fieldData = fieldData.substring(0, fieldData.length() - 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(UtilityServices.this, "Error Occured - Get Field Data", R.drawable.error);
        }
        return false;
    }

    /**
     * Runs after a successful payment from the bill dialog. Mandatory text boxes are emptied and
     * mandatory spinners set back to the placeholder, then fieldData is rebuilt from the cleared
     * form. Optional fields keep their values, and nothing is returned; errors only show a toast.
     */
    private void GetFieldDataClear() {
        StringBuilder sbValue = new StringBuilder();
        try {
            ViewGroup vg = llcontainer;

            for (int i = 0; i < fieldArray.size(); i++) {

                UBSerFieldGeSe ub = fieldArray.get(i);
                if (ub.getFieldType().equalsIgnoreCase("master") || ub.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinField = vg.findViewWithTag("spinner" + ub.getFieldId());
                    // Position 0 is the placeholder, so selecting it clears the choice.
                    if (ub.isMandatory() && spinField.getSelectedItemPosition() > 0) { spinField.setSelection(0);}
                    sbValue.append(ub.getFieldId()).append("|").append(((MasterDataGeSe) spinField.getSelectedItem()).getValue_field()).append("$");

                } else {
                    EditText edittext = vg.findViewWithTag("FIELD" + ub.getFieldId());
                    if (fieldArray.get(i).isMandatory() && edittext.getText().toString().length() > 0) {
                        edittext.setText("");
                    }
                    sbValue.append(fieldArray.get(i).getFieldId()).append("|").append(edittext.getText().toString()).append("$");
                }
            }
            fieldData = sbValue.toString();
            fieldData = fieldData.substring(0, fieldData.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(UtilityServices.this, "Error Occured - Get Field Data", R.drawable.error);
        }
    }

    /**
     * Validates the form for payment and encodes it into fieldData in the same id|value$ form as
     * the verify reader. A mandatory text box must hold text and a mandatory spinner must be off
     * position 0. The first failing field gets focus and a toast, and the method returns false
     * without changing fieldData.
     */
    private boolean GetFieldData() {


        StringBuilder sbValue = new StringBuilder();
        try {
            ViewGroup vg = llcontainer;

            for (int i = 0; i < fieldArray.size(); i++) {
                UBSerFieldGeSe ub = fieldArray.get(i);
                if (ub.getFieldType().equalsIgnoreCase("master") || ub.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinField = vg.findViewWithTag("spinner" + fieldArray.get(i).getFieldId());
                    // A spinner with no rows reports -1, not 0, so it passes this test, and the
                    // null selected item below raises the exception that the catch reports.
                    if (ub.isMandatory() && spinField.getSelectedItemPosition() == 0) {
                        toastValidationMessage(UtilityServices.this, "Please Select " + fieldArray.get(i).getFieldName(), R.drawable.error);
                        spinField.requestFocus();
                        return false;
                    }
                    sbValue.append(ub.getFieldId()).append("|").append(((MasterDataGeSe) spinField.getSelectedItem()).getValue_field()).append("$");
                } else {
                    EditText edittext = vg.findViewWithTag("FIELD" + ub.getFieldId());
                    if (fieldArray.get(i).isMandatory() && edittext.getText().toString().length() <= 0) {
                        toastValidationMessage(UtilityServices.this, "Enter " + ub.getFieldName(), R.drawable.error);
                        edittext.requestFocus();
                        return false;
                    }
                    // Optional empty boxes are still sent, as "id|" with no value.
                    sbValue.append(fieldArray.get(i).getFieldId()).append("|").append(edittext.getText().toString()).append("$");
                }
            }
            fieldData = sbValue.toString();
            fieldData = fieldData.substring(0, fieldData.length() - 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(UtilityServices.this, "Error Occured - Get Field Data", R.drawable.error);
        }
        return false;
    }

    /**
     * Back always returns to HomePage with CLEAR_TOP and closes this screen, in place of the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only fine location is checked here, because locationPermissions holds ACCESS_FINE_LOCATION
        // alone.
        if (hasPermissions(this, locationPermissions)) {
            getlocation();
        }
    }

    /**
     * Reads the last known position from the best provider for coarse accuracy with no cost;
     * getBestProvider's false argument lets it pick a provider that is currently disabled. With a
     * position, the three location strings are filled and the operator spinner is rebuilt. With
     * none, live updates are started through requestPermission. Nothing happens unless both fine
     * and coarse location are granted.
     */
    private void getlocation() {
        // Get the location manager
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();

            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);

            Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));

            if (location != null) {
                // Values are kept as strings because they are placed directly into request text.
                Latitude = "" + location.getLatitude();
                Longitude = "" + location.getLongitude();
                accuracy = "" + location.getAccuracy();

                // Rebuilding the adapter resets the operator spinner to its first entry, so each
                // onResume with a known position reloads the form.
                if (utilityOperatorList.size() > 0) {
                    tvnodata.setVisibility(View.GONE);
                    oprlist.setVisibility(View.VISIBLE);
                    spinnerAdapter = new SPAdapterRecharge(UtilityServices.this, R.layout.spinner_item_row, utilityOperatorList, "");
                    oprlist.setAdapter(spinnerAdapter);
                } else {
                    tvnodata.setVisibility(View.VISIBLE);
                    oprlist.setVisibility(View.GONE);
                }

            } else {

                // The earlier utility's updates stop before a new one asks again.
                locationUtility.stopLocationUpdates();
                locationUtility = new EasyLocationUtility(this);
                // The same one-element array is assigned again, so later permission checks still
                // look only at fine location.
                locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                // The permission is held at this point, so requestPermission goes straight to live
                // updates.
                requestPermission(locationPermissions);
            }

        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the position is read again each time, e.g. after
        // location is granted in system settings.
        if (hasPermissions(this, locationPermissions)) {
            getlocation();
        }
        super.onResume();
    }

    /**
     * Holds the master list of one selection field. Index 0 is always the
     * placeholder once a response has been handled.
     */
    public class tempClass {
        /**
         * The list handed to this field's AdapterOfflineMaster, which draws its rows from it.
         */
        private ArrayList<MasterDataGeSe> masterArray;

        public tempClass() {
            masterArray = new ArrayList<>();
        }

        /**
         * add(index, ...) shifts later entries right, so the placeholder at 0 followed by choices
         * at 1 and up keeps positions aligned with spinner rows.
         */
        public void addMasterArray(int index, MasterDataGeSe value) {
            masterArray.add(index, value);
        }

        public ArrayList<MasterDataGeSe> getMasterArray() {
            return masterArray;
        }

        /**
         * Returns one entry by position; an index past the end throws IndexOutOfBoundsException.
         */
        public MasterDataGeSe getMasterArray(int index) {
            return masterArray.get(index);
        }
    }

    /**
     * One selectable choice: display_field is the text shown in the spinner, and value_field is
     * the text placed in fieldData and in the confirmation prompt.
     */
    class MasterDataGeSe {
        String value_field;
        String display_field;

        String getValue_field() {
            return value_field;
        }

        void setValue_field(String value_field) {
            this.value_field = value_field;
        }

        String getDisplay_field() {
            return display_field;
        }

        void setDisplay_field(String display_field) {
            this.display_field = display_field;
        }
    }

    /**
     * Spinner adapter whose rows come from masterData, the same list a tempClass holds, while the
     * ArrayAdapter's own count comes only from addAll. getView and getDropDownView share one row
     * builder, so the closed spinner and its drop-down show the same text.
     */
    public class AdapterOfflineMaster extends ArrayAdapter<MasterDataGeSe> {
        ArrayList<MasterDataGeSe> masterData;
        Context con;
        int resourceId;

        public AdapterOfflineMaster(Context context, int resource, ArrayList<MasterDataGeSe> objects) {
            super(context, resource);
            this.masterData = objects;
            con = context;
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on each call, ignoring convertView, and writes the entry's display
         * text into the desc view. Position is used directly as an index into masterData, so the
         * count from addAll must not exceed that list's size.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(resourceId, parent, false);

            // The holder is local to this call and not attached to the row; it only names the text
            // view.
            listHolder holder = new listHolder();
            holder.txtTitle = row.findViewById(R.id.desc);
            MasterDataGeSe masterDataGeSe = masterData.get(position);
            holder.txtTitle.setText(masterDataGeSe.getDisplay_field());
            return row;
        }

        class listHolder {
            TextView txtTitle;
        }

    }

    /**
     * When the number of granted permissions equals locationPermissions' length, requestPermission
     * runs again and, now that the permission is held, starts live location updates.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        if (locationPermissions.length == acceptedPermissionList.size()) {
            requestPermission(locationPermissions);
        }
    }

    /**
     * A denial leaves the location strings empty. Bill-dialog payments then stop at the "Location
     * detail not found" check, while submit and verify send the empty strings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {
    }

    /**
     * Shows a prompt that cannot be cancelled; its button opens this app's details page in system
     * settings with request code 100.
     */
    private void displayNeverAskAgainDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 100);
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Entry point for live location in two stages. Without the permissions, it asks for the
     * LOCATION group through PermissionHelper under request code 5000, and the answer arrives in
     * onPermissionsGranted. With them, it checks device location settings and subscribes to
     * updates, and the first result fills the location strings and rebuilds the operator spinner.
     */
    private void requestPermission(String[] permissions) {
        if (!hasPermissions(this, permissions)) {
            permissionHelper = PermissionHelper.Builder().with(this).requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        } else {
            // Both checks must pass; if the utility reports no permission, no updates are
            // requested and the spinner stays unfilled.
            if (locationUtility.permissionIsGranted()) {
                locationUtility.checkDeviceSettings(1);
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location location) {

                        Longitude = String.valueOf(location.getLongitude());
                        Latitude = String.valueOf(location.getLatitude());
                        accuracy = String.valueOf(location.getAccuracy());
                        // Updates stop after the first result, so that position is used until
                        // getlocation or this method runs again.
                        locationUtility.stopLocationUpdates();


                        // The spinner is filled only here in this path, so no form appears until a
                        // position arrives.
                        if (utilityOperatorList.size() > 0) {
                            tvnodata.setVisibility(View.GONE);
                            oprlist.setVisibility(View.VISIBLE);
                            spinnerAdapter = new SPAdapterRecharge(UtilityServices.this, R.layout.spinner_item_row, utilityOperatorList, "");
                            oprlist.setAdapter(spinnerAdapter);
                        } else {
                            tvnodata.setVisibility(View.VISIBLE);
                            oprlist.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailedRequest(String result) {

                    }
                });
            }
        }
    }

    /**
     * Shows the fetched bill in a dialog. Amounts from AMTOPT can be ticked and a fee typed in,
     * with both totals kept current, and its button leads to a confirmation and then the payment.
     * reqid is kept for saving ticked options.
     */
    private void showBillDialog(JSONObject jsonObject, JSONArray jsonAmtArray, final String reqid) {
        // Fields assigned here (tvtotalamt, tvamtafterccf, etCcf) are read by run() when
        // options are ticked, so run() depends on this dialog having been built.
        billDialog = new Dialog(this, R.style.DialogSlideAnim);
        billDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        billDialog.setContentView(R.layout.billavnue_layout);
        billDialog.setCancelable(true);
        TextView tvBillername = billDialog.findViewById(R.id.billername);
        TextView tvCustomername = billDialog.findViewById(R.id.customername);
        TextView tvBilldate = billDialog.findViewById(R.id.billdate);
        TextView tvBillperiod = billDialog.findViewById(R.id.billperiod);
        TextView tvBillnumber = billDialog.findViewById(R.id.billnumber);
        TextView tvDuedate = billDialog.findViewById(R.id.duedate);
        tvtotalamt = billDialog.findViewById(R.id.tvtotalamount);
        RecyclerView rvcheckbox = billDialog.findViewById(R.id.rvchekbox);
        tvamtafterccf = billDialog.findViewById(R.id.tvamountafterccf);
        etCcf = billDialog.findViewById(R.id.etamountccf);
        Button buttonsave = billDialog.findViewById(R.id.button4);


        try {

            // Each BILLRESP key must be present. A missing one throws JSONException, skips the
            // rest of the setup including the save button's listener, and the dialog is still
            // shown at the end.
            tvBillername.setText(jsonObject.getString("Biller-Name"));
            tvCustomername.setText(jsonObject.getString("Customer-Name"));
            tvBilldate.setText(jsonObject.getString("Bill-Date"));
            tvBillperiod.setText(jsonObject.getString("Bill-Period"));
            tvBillnumber.setText(jsonObject.getString("Bill-Number"));
            tvDuedate.setText(jsonObject.getString("DueDate"));
            tvtotalamt.setText(jsonObject.getString("BAMT"));
            // totalamount keeps the unchanged BAMT so run can rebuild the total from it.
            totalamount = jsonObject.getString("BAMT");
            billAvenuearray = new ArrayList<>();
            BillAvenueGeSe objBillAvenue;

            // The option list is set up only when options exist; with the empty array used when
            // AMTOPT is absent, the RecyclerView gets no adapter.
            if (jsonAmtArray.length() > 0) {

                for (int i = 0; i < jsonAmtArray.length(); i++) {
                    JSONObject amountOption = jsonAmtArray.getJSONObject(i);
                    objBillAvenue = new BillAvenueGeSe();
                    objBillAvenue.setAmtname(amountOption.getString("AMTNM"));
                    objBillAvenue.setAmtvalue(amountOption.getString("AMTVAL"));
                    billAvenuearray.add(objBillAvenue);
                }

                // The adapter receives this activity, so ticking options reaches run through the
                // checkedlist interface.
                BillavenueCheckAdapter optionsAdapter = new BillavenueCheckAdapter(this, billAvenuearray, R.layout.billavenue_row);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                rvcheckbox.setLayoutManager(layoutManager);
                rvcheckbox.setItemAnimator(new DefaultItemAnimator());
                rvcheckbox.setAdapter(optionsAdapter);
            }


            etCcf.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each edit to the fee box adds the whole-number fee to the current total;
                    // clearing the box shows the total alone. With a total of 570, typing "1"
                    // shows 571 and then "15" shows 585. The total read here includes ticked
                    // options because run writes it to tvtotalamt.
                    if (!etCcf.getText().toString().isEmpty()) {
                        int ccf = Integer.parseInt(etCcf.getText().toString());
                        int billTotal = Integer.parseInt(tvtotalamt.getText().toString());
                        int total = ccf + billTotal;
                        tvamtafterccf.setText("" + total);
                    } else {
                        int billTotal = Integer.parseInt(tvtotalamt.getText().toString());
                        billTotal = billTotal + 0;
                        tvamtafterccf.setText("" + billTotal);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Before any typing, the after-fee amount starts equal to BAMT.
            int billTotal = Integer.parseInt(tvtotalamt.getText().toString());
            tvamtafterccf.setText("" + billTotal);


            buttonsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // utilityconfirm must run first: it writes the current total into the amount
                    // field, so both the prompt and the fieldData read at payment carry that
                    // total.
                    utilityconfirm();

                    builder = new AlertDialog.Builder(UtilityServices.this);
                    builder.setTitle(R.string.app_name);
                    builder.setIcon(R.drawable.confirmation);
                    builder.setMessage(confirmData);
                    builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            // If any option amounts are ticked, they are saved first through
                            // saveOptionAmountsThenPay, which then pays. Otherwise the payment is sent
                            // straight away from here.
                            if (selectedchecked.size() > 0) {

                                StringBuilder stringBuilder = new StringBuilder();

                                // Ticked amounts are joined with commas, e.g. ["50","20"] becomes
                                // "50,20".
                                for (int a = 0; a < selectedchecked.size(); a++) {

                                    if (a != selectedchecked.size() - 1) {
                                        stringBuilder.append(selectedchecked.get(a)).append(",");
                                    } else {
                                        stringBuilder.append(selectedchecked.get(a));
                                    }
                                }

                                saveOptionAmountsThenPay(stringBuilder.toString(), reqid);
                                dialog.dismiss();

                            } else {
                                try {
                                    // The form is validated again because it may have changed
                                    // since verification. The location check stops the payment
                                    // only when all three location strings are empty.
                                    if (!GetFieldData()) { return; }

                                    else if (Longitude.isEmpty() && Latitude.isEmpty() && accuracy.isEmpty())
                                    {
                                        toastValidationMessage(UtilityServices.this, "Location detail not found", R.drawable.error);
                                        return;
                                    }
                                    else if (fieldData.isEmpty())
                                    { toastValidationMessage(UtilityServices.this, "Fill all require field", R.drawable.error); return; }

                                    // The pin is checked only when required and, as in submit, is
                                    // not sent in the request.
                                    if (ResponseString.getRequiredSmsPin()) {
                                        EditText etEditPin = llcontainer.findViewWithTag("FIELDPIN");
                                        String smsPin = etEditPin.getText().toString();
                                        if (!checkSMSPin(UtilityServices.this, smsPin)) {
                                            toastValidationMessage(UtilityServices.this, ErrorSMSPin, R.drawable.error);
                                            return;
                                        }
                                    }

                                    if (!isInternetConnected(UtilityServices.this)) {
                                        toastValidationMessage(UtilityServices.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                        return;
                                    }

                                    closeProgressDialog();
                                    // The request text is built here rather than through
                                    // sRequestClass. It places the mobile number, the stored SMS
                                    // password, the service id, the field data and the location in
                                    // an MRREQ element with request type "UBBP".
                                    String soapData = "<MRREQ>" + "<REQTYPE>UBBP</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "<SID>" + serviceid + "</SID>" + "<DATA>" + fieldData.trim() + "</DATA>" + "<LO>" + Longitude + "</LO>" + "<LA>" + Latitude + "</LA>" + "<GA>" + accuracy + "</GA>" + "</MRREQ>";
                                    String soapReq = soapRequestdata(soapData, "UB_BillPayment");

                                    // This call posts to the base URL from CommonSettingGeSe plus
                                    // "service.asmx".
                                    AndroidNetworking.post(CommonSettingGeSe.getURL()+"service.asmx")
                                            .setContentType("application/soap+xml")
                                            .addByteBody(soapReq.getBytes())
                                            .setTag("UB_BillPayment")
                                            .setPriority(Priority.HIGH)
                                            .build()
                                            .getAsString(new StringRequestListener() {
                                                @Override
                                                public void onResponse(String response) {
                                                    JSONObject jsonincome = null;
                                                    try {
                                                        jsonincome = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (jsonincome != null) {
                                                        try {


                                                            String msg = "";
                                                            JSONObject jObj = jsonincome.getJSONObject("MRRESP");
                                                            // On success the mandatory fields are reset, both
                                                            // dialogs closed and the ticked list emptied, so a
                                                            // later bill starts with no options.
                                                            if (jObj.getInt("STCODE") == 0) {
                                                                msg = jObj.getString("STMSG");
                                                                toastValidationMessage(UtilityServices.this, msg, R.drawable.success);

                                                                GetFieldDataClear();
                                                                dialog.dismiss();
                                                                selectedchecked.clear();
                                                                billDialog.dismiss();
                                                            } else {
                                                                // On a failure code both dialogs stay open so the
                                                                // user can try again.
                                                                msg = jObj.getString("STMSG");
                                                                toastValidationMessage(UtilityServices.this, msg, R.drawable.error);
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);
                                                        }
                                                    } else
                                                        toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);

                                                    closeProgressDialog();
                                                }

                                                @Override
                                                public void onError(ANError anError) {
                                                    // Network failures only show a toast.
                                                    toastValidationMessage(UtilityServices.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        billDialog.show();
    }

    /**
     * Prepares for payment and builds the confirmation text. The first pass writes the shown bill
     * total into every field marked ISAF 1; that total is BAMT plus ticked options, without the
     * fee. The second pass lists each field as "name:value", with selection fields showing their
     * value_field rather than their shown text.
     */
    private void utilityconfirm() {


        StringBuilder sbValue = new StringBuilder();
        try {
            ViewGroup vg = llcontainer;

            for (int i = 0; i < fieldArray.size(); i++) {
                // The lookup runs for every field, but only a field with ISAF 1 has its text
                // replaced.
                EditText etamount = vg.findViewWithTag("FIELD" + fieldArray.get(i).getFieldId());// Amount
                if (fieldArray.get(i).getAmountField() == 1) {
                    etamount.setText(tvtotalamt.getText().toString());
                }
            }

            // The heading line comes first, so the prompt always starts with it and then one line
            // per field.
            sbValue.append("Please conform bill payment details").append("\n");
            for (int i = 0; i < fieldArray.size(); i++) {
                UBSerFieldGeSe ub = fieldArray.get(i);
                if (ub.getFieldType().equalsIgnoreCase("master") || ub.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinField = vg.findViewWithTag("spinner" + ub.getFieldId());
                    sbValue.append(ub.getFieldName()).append(":").append(((MasterDataGeSe) spinField.getSelectedItem()).getValue_field()).append("\n");
                } else {
                    EditText edittext = vg.findViewWithTag("FIELD" + ub.getFieldId());
                    sbValue.append(ub.getFieldName()).append(":").append(edittext.getText().toString()).append("\n");
                }
                // The text is rebuilt after each field with its final newline removed, so the
                // version left after the last field is the one shown.
                confirmData = sbValue.toString();
                confirmData = confirmData.substring(0, confirmData.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(UtilityServices.this, "Error Occured - Get Field Data", R.drawable.error);
        }
    }

    /**
     * Saves the ticked option amounts for the bill fetch identified by reqid through
     * AsyncTaskCommon's "SaveBAOptionAmount" call. Only when the callback reports "0" does it send
     * the same payment as the bill dialog's direct path. Any other result shows
     * ResponseString.getStmsg(), and without internet nothing is sent.
     */
    private void saveOptionAmountsThenPay(final String amounts, final String reqid) {
        try {
            if (isInternetConnected(UtilityServices.this)) {
                final callback callbackObj = new callback() {
                    @Override
                    public void run(String result) {
                        if (result.equals("0")) {
                            try {
                                // The form is read only after the save succeeds, so fieldData
                                // holds the values present at that moment, including the total
                                // utilityconfirm wrote.
                                if (!GetFieldData()) { return; }

                                else if (Longitude.isEmpty() && Latitude.isEmpty() && accuracy.isEmpty())
                                {
                                    toastValidationMessage(UtilityServices.this, "Location detail not found", R.drawable.error);
                                    return;
                                }
                                else if (fieldData.isEmpty())
                                { toastValidationMessage(UtilityServices.this, "Fill all require field", R.drawable.error); return; }

                                if (ResponseString.getRequiredSmsPin()) {
                                    EditText etEditPin = llcontainer.findViewWithTag("FIELDPIN");
                                    String smsPin = etEditPin.getText().toString();
                                    if (!checkSMSPin(UtilityServices.this, smsPin)) {
                                        toastValidationMessage(UtilityServices.this, ErrorSMSPin, R.drawable.error);
                                        return;
                                    }
                                }

                                if (!isInternetConnected(UtilityServices.this)) {
                                    toastValidationMessage(UtilityServices.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                    return;
                                }

                                closeProgressDialog();

                                // Same MRREQ text as the direct path, so both routes send
                                // identical payment data for the same form.
                                String soapData = "<MRREQ>" + "<REQTYPE>UBBP</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + "<SID>" + serviceid + "</SID>" + "<DATA>" + fieldData.trim() + "</DATA>" + "<LO>" + Longitude + "</LO>" + "<LA>" + Latitude + "</LA>" + "<GA>" + accuracy + "</GA>" + "</MRREQ>";
                                String soapReq = soapRequestdata(soapData, "UB_BillPayment");

                                AndroidNetworking.post(CommonSettingGeSe.getURL()+"service.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(soapReq.getBytes())
                                        .setTag("GetNewsList")
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                JSONObject jsonincome = null;
                                                try {
                                                    jsonincome = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                } catch (JSONException | StringIndexOutOfBoundsException e) {
                                                    e.printStackTrace();
                                                }
                                                if (jsonincome != null) {
                                                    try {


                                                        String msg = "";
                                                        JSONObject jObj = jsonincome.getJSONObject("MRRESP");
                                                        if (jObj.getInt("STCODE") == 0) {
                                                            msg = jObj.getString("STMSG");
                                                            toastValidationMessage(UtilityServices.this, msg, R.drawable.success);

                                                            // The confirmation dialog was already dismissed
                                                            // before saving, so only the bill dialog is closed
                                                            // here.
                                                            GetFieldDataClear();
                                                            selectedchecked.clear();
                                                            billDialog.dismiss();
                                                        } else {
                                                            msg = jObj.getString("STMSG");
                                                            // On a failure code the ticked list is kept, so a
                                                            // retry from the bill dialog saves the same options
                                                            // again.
                                                            toastValidationMessage(UtilityServices.this, msg, R.drawable.error);
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);
                                                    }
                                                } else
                                                    toastValidationMessage(UtilityServices.this, "Data Parsing Error", R.drawable.error);

                                                closeProgressDialog();
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                toastValidationMessage(UtilityServices.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                            }
                                        });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            toastValidationMessage(UtilityServices.this, ResponseString.getStmsg(), R.drawable.error);
                        }
                    }
                };
                // The amounts, reqid and the operation name are handed over together with
                // callbackObj, which receives the result.
                new AsyncTaskCommon(UtilityServices.this, callbackObj, amounts, reqid).onPreExecute("SaveBAOptionAmount");
            } else
                toastValidationMessage(UtilityServices.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures here are also sent to Crashlytics; the other handlers in this class only
            // print the stack trace.
            Crashlytics.logException(e);
        }
    }
}
