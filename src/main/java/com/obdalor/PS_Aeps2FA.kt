/*
 * Runs a fingerprint capture against a chosen capture-service app, then sends the captured data to
 * a SOAP backend as a checkout request, with an optional member onboarding flow. The user picks a
 * device type, which maps to a service package. The button sends an INFO intent to that package,
 * and onActivityResult turns its reply into a CAPTURE intent. The captured PID data is confirmed
 * in a dialog and posted. Location is read up front and kept in ResponseString, because every
 * checkout request reads latitude and longitude from there. Onboarding fetches partner parameters,
 * launches HostActivity with request code 999, and reports its result back to the server.
 */
package com.obdalor

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BeansLib.ResponseString
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.paysprint.onboardinglib.activities.HostActivity
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener
import com.obdalor.adapter.SpinnerAdapter

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * The fields carry state between the asynchronous steps: the chosen package, the captured PID
 * data, the onboarding reference and extras, and the mode flag read from the launching intent.
 * Each step reads what an earlier callback left here, so the order is INFO reply, CAPTURE reply,
 * confirm dialog, then checkout.
 */
class PS_Aeps2FA : BaseActivity(), PermissionListener {
    /**
     * Starts as the full list requested in onCreate. getlocation replaces it with only the two
     * location permissions when no last known location exists, so later size comparisons in
     * onPermissionsGranted run against that shorter list.
     */
    private lateinit var PERMISSIONS: Array<String>
    private lateinit var criteria: Criteria
    private var location: Location? = null
    var locationManager: LocationManager? = null
    var locationUtility: EasyLocationUtility? = null
    var permissionHelper: PermissionHelper? = null
    var provider: String? = null
    /**
     * Empty until a spinner item past position 0 is chosen. Both the INFO and the CAPTURE intents
     * are limited to this package, so the same service app answers both.
     */
    var PSRD_SERVICE_PACKAGE = ""
    /**
     * The request codes PSRD_SERVICE_INFO and PSRD_SERVICE_CAPTURE, along with the literal 999 for
     * onboarding, are how onActivityResult tells the three launched activities apart.
     */
    private val PSRD_SERVICE_INFO = 7006
    private val PSRD_SERVICE_CAPTURE = 7000
    /**
     * Never assigned in this class, so the BNM element of the chained checkout request always
     * carries this initial empty value.
     */
    var bankname = ""
    /**
     * Holds the PID_DATA string from the capture reply. onRDServiceCaptureResponse HTML-encodes it
     * in place before any request embeds it.
     */
    var PSRDCI = ""
    /**
     * Changed only in onRDServiceInfoResponse and never set back to true. After the first ready
     * INFO reply, every later ready reply starts a capture for the life of this activity.
     */
    var skipNextInfo = true
    var adharno= ""
    /**
     * The value "1" selects registration mode. It shows the onboarding link, uses the registration
     * wording in the confirm dialog, sends MT 46 instead of 47, and routes the reply through
     * setAEPS1_CheckoutResponse, which chains a second request.
     */
    var tfas  = ""
    /**
     * Compared in setAEPS2_CheckoutResponse with R.string.aeps and R.string.adharpay to choose the
     * screen opened after a successful checkout.
     */
    var pagename =  ""
    /**
     * Set from REFNO in the onboarding parameters reply and sent back in the REFNO element of the
     * onboarding update.
     */
    var Refno:String? =  ""
    /**
     * The JSON text of the extras given to HostActivity. It is HTML-encoded into the REQUEST
     * element of the onboarding update.
     */
    var requestpera:String? = ""
    var statusOption = ArrayList<String>()
    /**
     * Kept as strings and mirrored into ResponseString, which is where the request builders and
     * the HostActivity extras read them.
     */
    var latitude = ""
    var longitude = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ps_aeps2fa)
        // The extras AANO, TFAS and pagename are required. The !! throws NullPointerException if
        // the launching intent left any of them out.
        adharno=intent.getStringExtra("AANO")!!;
        tfas=intent.getStringExtra("TFAS")!!;
        pagename=intent.getStringExtra("pagename")!!;
        Updatetollfrg(pagename);
        val adharnodisplay : TextView = findViewById(R.id.etuid)
        adharnodisplay.setText(adharno)
        val mobile : TextView = findViewById(R.id.etmobile)
        mobile.text = ResponseString.getMobno()
        // Maps each display name to the package at the same index in RDservicePackage. The two
        // arrays must be the same length: a shorter package array throws IndexOutOfBounds here,
        // and extra packages are ignored.
        val detailservice: HashMap<String,String> = HashMap<String, String>()
        val serviceoption : Array<String> = this.resources.getStringArray(R.array.RDserviceType)
        val servicepack = this.resources.getStringArray(R.array.RDservicePackage)
        // The adapter list is built from the same names in the same order, so spinner position i
        // shows serviceoption[i]. Position 0 is treated below as "nothing selected".
        statusOption = ArrayList<String>(listOf(*serviceoption))
        for (i in serviceoption.indices){
            detailservice[serviceoption[i]] = servicepack[i]
        }

        val adapter = SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, statusOption)
        val ps_serviceOption : Spinner = findViewById(R.id.ps_serviceOption)
        ps_serviceOption.adapter = adapter
        PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)

        // If any permission is missing, all of them are requested with code 1, and the location is
        // read later in onRequestPermissionsResult. Otherwise the location is read right away.
        if (!hasPermissions(this, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        } else {
            getlocation()
        }
        // Only the visibility depends on tfas. The click listener below is attached in every mode.
        if(tfas.equals("1")){
            findViewById<TextView>(R.id.txtmemberonboard).visibility  = View.VISIBLE
        }
        findViewById<TextView>(R.id.txtmemberonboard).setOnClickListener{
            // Tries to fill missing coordinates before asking for onboarding parameters. When
            // there is no last known location, the fallback in getlocation only fills them when a
            // later location update arrives, so HostActivity may still receive empty lat and lng.
            if(ResponseString.getLatitude() == "" || ResponseString.getLongitude() == ""){getlocation()}
            GetMemberOnboardpera()
        }

        ps_serviceOption
            .onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Position 0 is skipped so the placeholder never sets a package. The choice is
                // also saved in this activity's preferences under R.string.selectedservies.
                if (position > 0) {
                    val selecteditem = ps_serviceOption.selectedItem.toString()
                    // The !! holds because every spinner item comes from serviceoption, and each
                    // of those names is a key in detailservice.
                    PSRD_SERVICE_PACKAGE = detailservice[selecteditem]!!
                    val sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
                    with(sharedPref.edit()) {
                        putString(getString(R.string.selectedservies), PSRD_SERVICE_PACKAGE)
                        apply()
                    }
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }

        }
        val aepsaddmoneybtn = findViewById<Button>(R.id.aepsaddmoneybtn)
        aepsaddmoneybtn.setOnClickListener {
            // Blocks discovery until a real device type is chosen. Because of this check,
            // PSRD_SERVICE_PACKAGE is set before the INFO intent is built.
            if (ps_serviceOption.selectedItemPosition == 0) {
                toastValidationMessage(
                    this@PS_Aeps2FA,
                    "Please Select Device Type",
                    R.drawable.error
                )
                ps_serviceOption.requestFocus()
                return@setOnClickListener
            } else {
                try {
                    // The INFO reply returns to onActivityResult under PSRD_SERVICE_INFO. Any
                    // exception here is only printed, and the user sees no message.
                    val intentDiscover = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intentDiscover.setPackage(PSRD_SERVICE_PACKAGE)
                    startActivityForResult(
                        Intent.createChooser(
                            intentDiscover,
                            "Select app for fingerprint capture"
                        ), PSRD_SERVICE_INFO
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }
    /**
     * After any permission result, the whole current PERMISSIONS list is checked again. The
     * location is read only if every entry is granted. Otherwise nothing further happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS)) {
            getlocation()
        }
    }
    private fun displayNeverAskAgainDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission")
        builder.setCancelable(false)
        builder.setPositiveButton("Permit Manually") { dialog, which ->
            dialog.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivityForResult(intent, 100)
        }
        builder.show()
    }

    /**
     * This runs when the helper reports as many accepted permissions as PERMISSIONS holds.
     * requestPermission then finds them granted and takes its else branch, which starts location
     * updates through locationUtility.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>) {
        if (PERMISSIONS.size == acceptedPermissionList.size) {
            // All Permission Granted
            requestPermission(PERMISSIONS)
        }
    }


    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>) {
        TODO("Not yet implemented")

    }
    /**
     * Replies are routed by request code and need RESULT_OK. INFO and CAPTURE replies with null
     * data are dropped silently, while 999 is passed on even with null data. Without RESULT_OK,
     * codes other than INFO and CAPTURE, including 999, get the generic "Something went wrong"
     * message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == PSRD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == PSRD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if(requestCode == 999){
                onmerchantonboardResponse(data)
            }
        }else{
            if (requestCode == PSRD_SERVICE_CAPTURE) {
                toastValidationMessage(this, "Fingerprint capture failed! , please try again", R.drawable.error)
            } else if (requestCode == PSRD_SERVICE_INFO) {
                toastValidationMessage(this, "Service Discovery Failed! , please try again", R.drawable.error)
            } else {
                toastValidationMessage(this, "Something went wrong! , please try again", R.drawable.error)
            }
        }
    }

    /**
     * Turns the onboarding activity result into an update request. Missing status and response
     * extras default to false and 0. The message extra must be present, because it is
     * force-unwrapped for the update. A success toast appears only when status is true, but the
     * update is sent either way.
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if (data != null) {
            val status_value = data.getBooleanExtra("status", false)
            val response_value = data.getIntExtra("response", 0)
            val message_value = data.getStringExtra("message")
            if (status_value) {
                toastValidationMessage(
                    this,
                    message_value!!,
                    R.drawable.success
                )
            }
            UpdateMemberOnboard(status_value,response_value,message_value!!)

        } else {
            // A null result is still reported to the server as a failure, with rc 1 and the text
            // "Empty Data".
            UpdateMemberOnboard(false,1,"Empty Data")
        }
    }

    /**
     * Reports the onboarding outcome together with the saved Refno and requestpera. msg, Refno and
     * requestpera are HTML-encoded so their content cannot break the surrounding XML. For example,
     * "A<B" is sent as "A&lt;B".
     */
    private fun UpdateMemberOnboard(status:Boolean,rc:Int,msg:String) {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this, resources
                    .getString(R.string.checkinternet), R.drawable.error
            )
            return
        }
        // Every parse or failure branch in the callbacks below calls closeProgressDialog.
        showProgressDialog(this)
        val requestData = "<MRREQ>" +
                "<REQTYPE>PSAMOU</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "<STATUS>" + status.toString().trim() + "</STATUS>" +
                "<RC>" + rc.toString().trim() + "</RC>" +
                "<MSG>" + TextUtils.htmlEncode(msg) + "</MSG>" +
                "<REFNO>" + TextUtils.htmlEncode(Refno) + "</REFNO>"+
                "<REQUEST>" + TextUtils.htmlEncode(requestpera) + "</REQUEST>"+
                "</MRREQ>"

        val request = soapRequestdata(requestData,  "PSAadharpay_MemberOnboardUpdate")

        AndroidNetworking.post("https://www.payservice.example/mRechargeWSA/OtherService.asmx")
            .addByteBody(request.toByteArray())
            .setContentType("application/soap+xml")
            .setTag("PSAadharpay_MemberOnboardUpdate")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                // The SOAP reply wraps a JSON document. The substring from the first '{' to the
                // last '}' pulls it out: "<r>{"MRRESP":{..}}</r>" yields {"MRRESP":{..}}. If there
                // is no '{', indexOf returns -1, substring throws, and the catch shows the generic
                // error.
                override fun onResponse(response: String?) {
                    if (response!!.isNotEmpty()) {
                        try {
                            val cleaninput = response.substring( response.indexOf("{"),response.lastIndexOf("}")+1)
                            val json = JSONObject(cleaninput).getJSONObject("MRRESP")
                            setUpdateMemberOnboardResponse(json)
                            closeProgressDialog()
                        }catch (ex:Exception){
                            closeProgressDialog()
                            ex.printStackTrace()
                            toastValidationMessage(
                                this@PS_Aeps2FA, resources
                                    .getString(R.string.error_occured), R.drawable.error
                            )
                        }
                    }
                }
                override fun onError(anError: ANError) {
                    // Error details are logged only when errorCode is non-zero. In every case the
                    // dialog closes and the generic error toast is shown.
                    if (anError.errorCode != 0) {
                        Log.d(
                            "PayUMoneySDK Sample", "" + anError.errorCode +
                                    "-" + anError.errorBody + "-" + anError.errorDetail
                        )
                    }
                    closeProgressDialog()
                    toastValidationMessage(
                        this@PS_Aeps2FA, resources
                            .getString(R.string.error_occured), R.drawable.error
                    )
                }
            })

    }
    /**
     * Asks the backend for onboarding parameters, sending only the mobile number and SMS password
     * from ResponseString. A successful reply goes to setGetMemberOnboardperaResponse, which
     * launches HostActivity.
     */
    private fun GetMemberOnboardpera() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this, resources
                    .getString(R.string.checkinternet), R.drawable.error
            )
            return
        }
        showProgressDialog(this)
        val requestData = "<MRREQ>" +
                "<REQTYPE>PSAMO</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                "</MRREQ>"

        val request = soapRequestdata(requestData,  "PSAadharpay_MemberOnboard")

        AndroidNetworking.post("https://www.payservice.example/mRechargeWSA/OtherService.asmx")
            .addByteBody(request.toByteArray())
            .setContentType("application/soap+xml")
            .setTag("PSAadharpay_MemberOnboard")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    if (response!!.isNotEmpty()) {
                        try {
                            val cleaninput = response.substring( response.indexOf("{"),response.lastIndexOf("}")+1)
                            val json = JSONObject(cleaninput).getJSONObject("MRRESP")
                            setGetMemberOnboardperaResponse(json)
                            closeProgressDialog()
                            }catch (ex:Exception){
                            closeProgressDialog()
                            ex.printStackTrace()
                            toastValidationMessage(
                                this@PS_Aeps2FA, resources
                                    .getString(R.string.error_occured), R.drawable.error
                            )
                        }
                    }
                }
                override fun onError(anError: ANError) {
                    if (anError.errorCode != 0) {
                        Log.d(
                            "PayUMoneySDK Sample", "" + anError.errorCode +
                                    "-" + anError.errorBody + "-" + anError.errorDetail
                        )
                    }
                    closeProgressDialog()
                    toastValidationMessage(
                        this@PS_Aeps2FA, resources
                            .getString(R.string.error_occured), R.drawable.error
                    )
                }
            })

    }

    /**
     * An STCODE of 0 shows STMSG as a plain long toast, and any other code shows it as an error
     * toast. A missing STCODE or STMSG key throws, and the exception is only printed.
     */
    private fun setUpdateMemberOnboardResponse(json: JSONObject?) {
        try {
            var STCODE = json!!.getInt("STCODE")
            var STMSG = json.getString("STMSG")
            if (STCODE == 0) {
                Toast.makeText(this, json.getString("STMSG"), Toast.LENGTH_LONG).show()
            } else {
                toastValidationMessage(this, json.getString("STMSG"), R.drawable.error)
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * A success reply must carry STMSG as a nested object with REFNO, PID and JWTKEY. A missing
     * key throws, and the outer catch shows the exception message. The coordinates passed on come
     * from ResponseString at this moment.
     */
    private fun setGetMemberOnboardperaResponse(json: JSONObject?) {
        try {
            var STCODE = json!!.getInt("STCODE")
            var STMSG = json.getString("STMSG")
            if (STCODE == 0) {
                var piddata=json.getJSONObject("STMSG")
                Refno=piddata.getString("REFNO")
                val call = Intent(this, HostActivity::class.java)
                call.putExtra("pId", piddata.getString("PID"))  //Partner Id
                call.putExtra("pApiKey", piddata.getString("JWTKEY")) //Partner JWT TOKEN
                call.putExtra("mCode", ResponseString.getMemberCode())  //Retailer Id
                call.putExtra("mobile", ResponseString.getMobno())  //Retailer Reg Mobile
                call.putExtra("lat", ResponseString.getLatitude()) //Latitude
                call.putExtra("lng", ResponseString.getLongitude()) //Longitude
                call.putExtra("firm", ResponseString.getFirm()) //Retailer shop name (String Data)
                call.putExtra("email", ResponseString.getCUemail()) //Retailer Email (String Data)
                call.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(call, 999)
                // keep the passed extras as JSON for the onboarding update request
                val extras = call.extras
                val requestJson = JSONObject()
                // Each key is copied on its own, so a value that fails to convert shows "Data
                // Passing Error" but does not stop the other keys from being copied.
                for (key in extras!!.keySet()) {
                    try {
                        requestJson.put(key, extras[key])
                    } catch (ex: Exception) {
                        toastValidationMessage(this, "Data Passing Error", R.drawable.error)
                        ex.printStackTrace()
                    }
                }
                // Assigned before HostActivity can return, since its result is delivered to
                // onActivityResult only after this main-thread call finishes.
                requestpera=requestJson.toString()
            } else {
                toastValidationMessage(this, json.getString("STMSG"), R.drawable.error)
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * Handles the CAPTURE reply. A missing PID_DATA extra becomes an empty string and gets the
     * "Empty data capture" toast. If there are no extras at all, nothing happens.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val extras = data.extras
        var msg = ""
        if (extras != null) {
            PSRDCI = extras.getString("PID_DATA", "")
            if (PSRDCI != "" && PSRDCI.isNotEmpty()) {
                // Tries to fill missing coordinates before the checkout request reads them from
                // ResponseString.
                if(ResponseString.getLatitude() == "" || ResponseString.getLongitude() == ""){getlocation()}
                try {
                    // The dialog wording follows the mode: registration when tfas is "1",
                    // authentication otherwise.
                    if(tfas.equals("1")){
                        msg = "Please Confirm Registration\n                Aadhaar No : " + adharno + "\n                Mobile No : " + ResponseString.getMobno() + "\n                 "
                    }else {
                        msg = "Please Confirm Authentication\n                Aadhaar No : " + adharno + "\n                Mobile No : " + ResponseString.getMobno() + "\n                 "

                    }
                } catch (npx: NullPointerException) {
                    npx.printStackTrace()
                    toastValidationMessage(
                        this,
                        resources
                            .getString(R.string.error_occured), R.drawable.error
                    )
                }
                // Encoded exactly once, before the dialog. Both checkout builders insert PSRDCI as
                // it stands, so the string must not be encoded again. For example, "<PidData>" is
                // sent as "&lt;PidData&gt;".
                PSRDCI = TextUtils.htmlEncode(PSRDCI)
                // The checkout is sent only when the positive button is pressed. Cancelling the
                // dialog sends nothing, but the encoded PSRDCI stays in the field.
                AwesomeInfoDialog(this)
                    .setTitle(resources.getString(R.string.app_name))
                    .setMessage(msg)
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setPositiveButtonClick {AepsCheckout()}
                    .show()
            } else {
                toastValidationMessage(this, "Empty data capture , please try again", R.drawable.error)
            }
        }
    }

    /**
     * Sends the captured PID data as a PSACO request. The two variants differ only in the MT
     * value. UID and CUMOBILENO are read from the TextViews filled in onCreate, and the bank and
     * amount elements are left empty.
     */
    private fun AepsCheckout() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this, resources
                    .getString(R.string.checkinternet), R.drawable.error
            )
            return
        }
        showProgressDialog(this)
        var requestData : String
        if(tfas.equals("1")){
            requestData = "<MRREQ>" +
            "<REQTYPE>PSACO</REQTYPE>" +
            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
            "<MT>46</MT>" +
            "<UID>" +  findViewById<TextView>(R.id.etuid).text  + "</UID>" +
            "<BIIN></BIIN>" +
            "<BNM></BNM>" +
            "<AMT></AMT>" +
            "<RDCI>" + PSRDCI + "</RDCI>"+
            "<LAT>" + ResponseString.getLatitude() + " </LAT>" +
            "<LNG>" + ResponseString.getLongitude() + "</LNG>" +
            "<CUMOBILENO>" + findViewById<TextView>(R.id.etmobile).text + "</CUMOBILENO>" +
        "</MRREQ>"
        }else {
            requestData = "<MRREQ>" +
            "<REQTYPE>PSACO</REQTYPE>" +
            "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
            "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
            "<MT>47</MT>" +
            "<UID>" +  findViewById<TextView>(R.id.etuid).text  + "</UID>" +
            "<BIIN></BIIN>" +
            "<BNM></BNM>" +
            "<AMT></AMT>" +
            "<RDCI>" + PSRDCI + "</RDCI>"+
            "<LAT>" + ResponseString.getLatitude() + " </LAT>" +
            "<LNG>" + ResponseString.getLongitude() + "</LNG>" +
            "<CUMOBILENO>" + findViewById<TextView>(R.id.etmobile).text + "</CUMOBILENO>" +

            "</MRREQ>"
        }
        val request = soapRequestdata(requestData, "PSAadharpay_Checkout")

        AndroidNetworking.post("https://www.payservice.example/mRechargeWSA/OtherService.asmx")
            .addByteBody(request.toByteArray())
            .setContentType("application/soap+xml")
            .setTag("PSAadharpay_Checkout")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                // The same JSON extraction as in the onboarding calls is used. In mode "1" the
                // reply goes to setAEPS1_CheckoutResponse, and in any other mode it goes straight
                // to setAEPS2_CheckoutResponse.
                override fun onResponse(response: String?) {
                    if (response!!.isNotEmpty()) {
                        try {
                            val cleaninput = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )
                            val json = JSONObject(cleaninput).getJSONObject("MRRESP")
                            if(tfas.equals("1")){
                                setAEPS1_CheckoutResponse(json)
                                }else {
                                    setAEPS2_CheckoutResponse(json)
                                }
                            closeProgressDialog()

                        } catch (ex: Exception) {
                            closeProgressDialog()
                            ex.printStackTrace()
                            toastValidationMessage(
                                this@PS_Aeps2FA, resources
                                    .getString(R.string.error_occured), R.drawable.error
                            )
                        }
                    }
                }

                override fun onError(anError: ANError) {
                    if (anError.errorCode != 0) {
                        Log.d(
                            "PayUMoneySDK Sample", "" + anError.errorCode +
                                    "-" + anError.errorBody + "-" + anError.errorDetail
                        )
                    }
                    closeProgressDialog()
                    toastValidationMessage(
                        this@PS_Aeps2FA, resources
                            .getString(R.string.error_occured), R.drawable.error
                    )
                }
            })

    }

    /**
     * On success, the screen opened next depends on pagename, and this activity is finished. If
     * pagename matches neither string, the activity stays open with no message. Other STCODE
     * values show STMSG. Parse failures show the exception message.
     */
    private fun setAEPS2_CheckoutResponse(json: JSONObject?) {
        try {
            var STCODE = json!!.getInt("STCODE")
            var STMSG = json.getString("STMSG")
            if (STCODE == 0) {
                if (pagename.equals(getResources().getString(R.string.aeps))) {
                    startActivity(Intent(this@PS_Aeps2FA, PSAeps::class.java))
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (pagename.equals(getResources().getString(R.string.adharpay))) {
                    startActivity(Intent(this@PS_Aeps2FA, PsAadharPayActivity::class.java))
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
            } else {
                toastValidationMessage(this, json.getString("STMSG"), R.drawable.error)
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }

    }

    /**
     * In mode "1", a successful first checkout is followed by a second PSACO request with MT 47
     * and the BNM element filled from bankname. Its reply goes to setAEPS2_CheckoutResponse, so
     * navigation happens only after both requests succeed.
     */
    private fun setAEPS1_CheckoutResponse(json: JSONObject?) {
        try {
            var STCODE = json!!.getInt("STCODE")
            var STMSG = json.getString("STMSG")
            if (STCODE == 0) {

                val requestData = "<MRREQ>" +
                        "<REQTYPE>PSACO</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" +
                        "<MT>47</MT>" +
                        "<UID>" +  findViewById<TextView>(R.id.etuid).text  + "</UID>" +
                        "<BIIN></BIIN>" +
                        "<BNM>" + bankname + "</BNM>" +
                        "<AMT></AMT>" +
                        "<RDCI>" + PSRDCI + "</RDCI>"+
                        "<LAT>" + ResponseString.getLatitude() + " </LAT>" +
                        "<LNG>" + ResponseString.getLongitude() + "</LNG>" +
                        "<CUMOBILENO>" + findViewById<TextView>(R.id.etmobile).text + "</CUMOBILENO>" +
                        "</MRREQ>"
                val request = soapRequestdata(requestData, "PSAadharpay_Checkout")

                AndroidNetworking.post("https://www.payservice.example/mRechargeWSA/OtherService.asmx")
                    .addByteBody(request.toByteArray())
                    .setContentType("application/soap+xml")
                    .setTag("PSAadharpay_Checkout")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String?) {
                            if (response!!.isNotEmpty()) {
                                try {
                                    val cleaninput = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                    )
                                    val json = JSONObject(cleaninput).getJSONObject("MRRESP")
                                    setAEPS2_CheckoutResponse(json)
                                    closeProgressDialog()
                                } catch (ex: Exception) {
                                    closeProgressDialog()
                                    ex.printStackTrace()
                                    toastValidationMessage(
                                        this@PS_Aeps2FA, resources
                                            .getString(R.string.error_occured), R.drawable.error
                                    )
                                }
                            }
                        }

                        override fun onError(anError: ANError) {
                            if (anError.errorCode != 0) {
                                Log.d(
                                    "PayUMoneySDK Sample",
                                    "" + anError.errorCode +
                                            "-" + anError.errorBody + "-" + anError.errorDetail
                                )
                            }
                            closeProgressDialog()
                            toastValidationMessage(
                                this@PS_Aeps2FA, resources
                                    .getString(R.string.error_occured), R.drawable.error
                            )
                        }
                    })
            } else {
                toastValidationMessage(this, json.getString("STMSG"), R.drawable.error)
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), R.drawable.error)
        }
    }

    /**
     * Back always goes to HomePage with FLAG_ACTIVITY_CLEAR_TOP and the extra backpage=home,
     * instead of the previous screen, and then this activity finishes.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
    /**
     * Handles the INFO reply and has three outcomes. RD_SERVICE_INFO containing NOTREADY shows
     * rdservicestatus. Any other non-empty value moves toward capture. An empty or missing value
     * shows rdservicestatusother. If there are no extras at all, a short toast is shown.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val extras = data.extras

        if (extras != null) {
            Log.i(
                "", "onRDServiceInfoResponse: Device Info: \n" +
                        "                    Device = " + extras.getString("DEVICE_INFO", "") + "    " +
                        "\n" +
                        "                    RDService = " + extras.getString(
                    "RD_SERVICE_INFO",
                    ""
                )
            )
            // NOTREADY is checked first, so an info string that contains it never reaches the
            // capture branch.
            if (extras.getString("RD_SERVICE_INFO", "")?.contains("NOTREADY") == true) {
                toastValidationMessage(
                    this,
                    getString(R.string.rdservicestatus),
                    R.drawable.error
                )
            } else if (extras.getString("RD_SERVICE_INFO", "") != null &&
                extras.getString("RD_SERVICE_INFO", "") != "" &&
                extras.getString("RD_SERVICE_INFO", "")?.isNotEmpty() == true
            ) {
                // the first device info response is skipped; capture starts on the next one
                if (skipNextInfo) skipNextInfo = false else {
                    try {
                        var additionalInfo = ""
                        // Limited to the same package as the INFO intent, so the app that reported
                        // ready is the one asked to capture.
                        val intentCapture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        intentCapture.setPackage(PSRD_SERVICE_PACKAGE)

                        packageManager.queryIntentActivities(intentCapture, PackageManager.MATCH_DEFAULT_ONLY)
                        try {
                            val deviceInfo = extras.getString("DEVICE_INFO", "")
                            if (deviceInfo.contains("<additional_info>")) {
                                // 17 is the length of "<additional_info>", so the cut starts just
                                // after the opening tag. For
                                // "x<additional_info>abc</additional_info>" the first substring
                                // gives "abc</additional_info>" and the second gives "abc". If the
                                // closing tag is missing, indexOf returns -1, substring throws,
                                // and the catch below leaves additionalInfo empty.
                                additionalInfo =
                                    deviceInfo.substring(deviceInfo.indexOf("<additional_info>") + 17)
                                additionalInfo =
                                    additionalInfo.substring(0, additionalInfo.indexOf("</additional_info>"))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The options ask for one finger (fCount 1) with timeout 10000, and place
                        // the extracted additionalInfo inside CustOpts. additionalInfo is empty
                        // when the device info has no usable additional_info element.
                        intentCapture.putExtra(
                            "PID_OPTIONS",
                            "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" " +
                                    "format=\"0\" pidVer=\"2.0\" timeout=\"10000\" " +
                                    "wadh=\"\" posh=\"UNKNOWN\" env=\"P\" /><CustOpts>" + additionalInfo +
                                    "</CustOpts></PidOptions>"
                        )
                        // The captured PID data returns to onActivityResult under
                        // PSRD_SERVICE_CAPTURE and is handled by onRDServiceCaptureResponse.
                        startActivityForResult(
                            Intent.createChooser(
                                intentCapture,
                                "Select app for fingerprint capture"
                            ), PSRD_SERVICE_CAPTURE
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                toastValidationMessage(
                    this,
                    getString(R.string.rdservicestatusother),
                    R.drawable.error
                )
            }
        } else Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
    }


    /**
     * Does nothing unless both the fine and coarse location permissions are granted. It asks for a
     * coarse, no-cost provider and uses its last known fix if one exists. Otherwise it hands off
     * to EasyLocationUtility through requestPermission, which stores the coordinates when an
     * update arrives.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this@PS_Aeps2FA,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this@PS_Aeps2FA,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false

            // getBestProvider is called with enabledOnly false. The !! throws if no provider
            // matches the criteria.
            provider = locationManager!!.getBestProvider(criteria, false)!!
            assert(provider != null)
            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {

                latitude = location!!.latitude.toString() + ""
                longitude = location!!.longitude.toString() + ""
                ResponseString.setLatitude(latitude)
                ResponseString.setLongitude(longitude)
            } else {
                locationUtility = EasyLocationUtility(this@PS_Aeps2FA)
                // Narrowed to the two location permissions, so requestPermission and any later
                // onPermissionsGranted check work against this list.
                PERMISSIONS = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                requestPermission(PERMISSIONS)
            }
        }

    }
    /**
     * If permissions are missing, PermissionHelper asks for the LOCATION group with code 5000, and
     * the answer arrives in onPermissionsGranted or onPermissionsDenied. The else branch needs
     * locationUtility to be set already, which getlocation does before calling this.
     */
    private fun requestPermission(permissions:Array<String>) {
        if (!hasPermissions(this, *permissions)) {
            permissionHelper = PermissionHelper.Buildernew()
                .with(this) // Activity or Fragment
                .requestCode(5000) // RequestCode
                .setPermissionResultCallback(this) // Call back
                .askFor(Permission.LOCATION) // Permission you want to have
                .rationalMessage("Permissions are required for app to work properly") // Optional.
                .build()
            permissionHelper!!.requestPermissions()
        } else {
            if (locationUtility!!.permissionIsGranted()) {
                // check the device location settings
                locationUtility!!.checkDeviceSettings(1)
                // The first update stops further updates and stores the coordinates, so only one
                // fix is taken per call.
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    override fun onLocationResult(location: Location) {
                        longitude = location.longitude.toString()+""
                        latitude = location.latitude.toString()+""
                        //stop location updates
                        locationUtility!!.stopLocationUpdates()
                        ResponseString.setLatitude(latitude)
                        ResponseString.setLongitude(longitude)
                    }

                    // On failure ResponseString keeps its earlier values. Callers that find the
                    // coordinates empty call getlocation again before they use them.
                    override fun onFailedRequest(result: String) {
                    }
                })
            }
        }
    }
}
