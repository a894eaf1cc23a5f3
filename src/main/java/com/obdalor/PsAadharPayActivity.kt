/*
 * Runs an Aadhaar payment screen that reads a fingerprint through an RD service app and posts the
 * payment as an XML request to a SOAP endpoint. Submit checks the mobile, Aadhaar and device
 * fields and asks the chosen RD service for device info. The first good info result fetches the
 * bank list and shows the bank and amount fields. Confirm asks for device info again, and that
 * second result starts the fingerprint capture. A good capture opens a confirmation dialog whose
 * OK button sends the checkout. The flag infoOpensForm, RD_SERVICE_PACKAGE and the bank, amount
 * and RDCI fields carry this state between steps, and a separate member onboarding flow runs
 * through HostActivity and reports its outcome back to the server.
 */
package com.obdalor

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BeansLib.ResponseString
import com.norvalia.BeansLib.SelfBankGese
import com.norvalia.HelperLib.SessionManage
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.google.android.gms.common.util.CollectionUtils
import com.paysprint.onboardinglib.activities.HostActivity
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener
import com.obdalor.adapter.SelfBankAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements PermissionListener so that the PermissionHelper built in requestPermission reports
 * back through onPermissionsGranted and onPermissionsDenied.
 */
class PsAadharPayActivity : BaseActivity(), PermissionListener {
    var tvbank: TextView? = null
    var tvmemberonboard: TextView? = null
    /**
     * Holds the device-type spinner adapter built in onCreate from the R.array.RDserviceType
     * labels.
     */
    var adapter: SpinnerAdapter? = null
    var llbank: LinearLayout? = null
    /**
     * Holds the bank dropdown adapter. It stays null until setBanklistResponse builds it, and the
     * bank click listener dereferences it.
     */
    var dadapter: SelfBankAdapter? = null
    var btnConfirm: Button? = null
    var btnsumbit: Button? = null
    /**
     * Replaced with a new list on each successful bank-list response, so banks from an earlier
     * fetch never mix with new ones.
     */
    var bankArray: ArrayList<SelfBankGese>? = null
    var etaadhar: EditText? = null
    var psetmobile: EditText? = null
    /**
     * The IIN of the picked bank, sent as BIIN in the checkout. It is null until a bank is picked
     * and is reset to 0L after a successful checkout, which the Confirm check treats as no bank.
     */
    var BankId: Long? = null
    var spinnerBankmaster: AutoCompleteTextView? = null
    var etamount: EditText? = null
    var builder: android.app.AlertDialog.Builder? = null
    var spserviceoption: Spinner? = null
    /**
     * Maps each device-type label shown in the spinner to the RD service package that handles it.
     */
    var detailStatus: HashMap<String, String>? = null
    /**
     * The amount as a whole number, set only by the Confirm listener. It is shown in the
     * confirmation dialog and the success message and sent as AMT.
     */
    var amnt = 0
    /**
     * An empty string means no bank has been picked. Confirm refuses to go on while it is empty.
     */
    var bankname = ""
    /**
     * The PID XML from the last capture. It is HTML-encoded before the confirmation dialog and
     * sent as RDCI in the checkout.
     */
    var RDCI: String? = ""
    /**
     * Sent as the MT element of the checkout request. Every assignment in this class sets it to
     * "4".
     */
    var methodtype: String? = "4"
    /**
     * The JSON text of the extras handed to HostActivity. UpdateMemberOnboard sends it back as
     * REQUEST.
     */
    var requestpera: String? = ""
    /**
     * Text of the confirmation dialog, built in onRDServiceCaptureResponse just before the dialog
     * opens.
     */
    var msg = ""
    /**
     * The REFNO returned by the onboarding request. It is kept until the onboarding result comes
     * back and UpdateMemberOnboard sends it.
     */
    var Refno: String? = ""
    var session: SessionManage? = null
    /**
     * Package that the INFO and CAPTURE intents are limited to. The device spinner sets it when a
     * position above 0 is picked, and both Submit and Confirm refuse position 0, so it is set
     * before either intent is sent.
     */
    private var RD_SERVICE_PACKAGE = ""
    /**
     * onActivityResult compares this request code, and RD_SERVICE_CAPTURE below, against the
     * incoming code to tell a device-info result from a capture result.
     */
    private val RD_SERVICE_INFO = 7006
    val RD_SERVICE_CAPTURE = 7000
    /**
     * When true, the next good info result opens the bank and amount form. When false, it starts
     * the capture. It starts true, is cleared once the form opens, and is set back to true after a
     * successful checkout.
     */
    var infoOpensForm = true
    var permissionHelper: PermissionHelper? = null
    /**
     * The last known longitude as text. It is copied into ResponseString, which the checkout and
     * onboarding requests read.
     */
    private var longitude = ""
    private var location: Location? = null
    var latitude: String? = ""
    /**
     * The location manager, criteria and provider are set only inside getlocation and are used
     * only for the last-known-location lookup.
     */
    var locationManager: LocationManager? = null
    private var criteria: Criteria? = null
    var provider: String? = null
    /**
     * Created only when no last known location exists. requestPermission uses it to ask for a
     * fresh fix.
     */
    var locationUtility: EasyLocationUtility? = null
    /**
     * Assigned in onCreate before any use. getlocation may later replace it with a one-item array,
     * which changes what onRequestPermissionsResult checks and what onPermissionsGranted compares
     * against.
     */
    lateinit var PERMISSIONS: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ps_aadhar_pay)
        Updatetollfrg(resources.getString(R.string.adharpay))
        etaadhar = findViewById(R.id.aadhaarNumber)
        btnsumbit = findViewById(R.id.buttonSubmit)
        spinnerBankmaster = findViewById(R.id.bankList)
        llbank = findViewById(R.id.llbank)
        tvbank = findViewById(R.id.txnbank)
        btnConfirm = findViewById(R.id.buttonConfirm)
        spserviceoption = findViewById(R.id.serviceOption)
        etamount = findViewById(R.id.amount)
        psetmobile = findViewById(R.id.pset_mobile)
        tvmemberonboard = findViewById(R.id.tvmemonboard)

        detailStatus = HashMap()

        // The two arrays are parallel: label i pairs with package i. The packages array must be at
        // least as long as the labels array, or the fill loop below throws.
        val mservicetype = resources.getStringArray(R.array.RDserviceType)
        val mservicepackage = resources.getStringArray(R.array.RDservicePackage)

        // The spinner lists the same labels. Position 0 is treated as "nothing chosen" by both
        // button checks and by the spinner listener.
        val serviceType = ArrayList(CollectionUtils.listOf(*mservicetype))

        PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // While one is missing, the permissions are requested and getlocation runs from
        // onRequestPermissionsResult. Otherwise the location is read at once.
        if (!hasPermissions(this, *PERMISSIONS)) {
            // The result arrives in onRequestPermissionsResult, which ignores this request code
            // and only checks whether all PERMISSIONS are now granted.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        } else {
            getlocation()
        }

        // device type name -> RD service package
        for (i in mservicetype.indices) {
            detailStatus!![mservicetype[i]] = mservicepackage[i]
        }

        // Uses the full name because the imported android.widget.SpinnerAdapter is the type of the
        // adapter field, while the class built here comes from com.obdalor.adapter.
        adapter = com.obdalor.adapter.SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, serviceType)
        spserviceoption!!.adapter = adapter

        // Checks run in a fixed order, and the first failure shows a toast, focuses the field and
        // stops. For example, a mobile of "98765" (5 digits) fails the first check, so the Aadhaar
        // field is never looked at.
        btnsumbit!!.setOnClickListener {
            if (psetmobile!!.text.toString().length != 10) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                psetmobile!!.requestFocus()
                return@setOnClickListener
            }

            // The empty check and the 12-digit length check below show the same message. Only the
            // length check would still reject an empty field.
            if (etaadhar!!.text.toString().isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.error
                )
                etaadhar!!.requestFocus()
                return@setOnClickListener
            }

            if (etaadhar!!.text.toString().length != 12) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.error
                )
                etaadhar!!.requestFocus()
                return@setOnClickListener
            }

            // Position 0 is the placeholder, so RD_SERVICE_PACKAGE is not set yet.
            if (spserviceoption!!.selectedItemPosition == 0) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                spserviceoption!!.requestFocus()
                return@setOnClickListener
            }
            try {
                // Sends the RD service device-info intent, limited to the chosen package, through
                // a chooser. Its result returns under RD_SERVICE_INFO. While infoOpensForm is
                // true, a good result opens the bank form instead of capturing.
                val rdService = Intent("in.gov.uidai.rdservice.fp.INFO")
                rdService.setPackage(RD_SERVICE_PACKAGE)
                startActivityForResult(
                    Intent.createChooser(
                        rdService,
                        "Select Device..."
                    ), RD_SERVICE_INFO
                )
            } catch (ex: Exception) {
                // A failure to start the intent is only printed. The user sees no message and the
                // form stays as it was.
                ex.printStackTrace()
            }
        }

        // Picking a bank copies its IIN and name into BankId and bankname, which Confirm checks
        // and AepsCheckout sends. In both clearing branches only the two text views are emptied:
        // BankId and bankname keep whatever they held before.
        spinnerBankmaster!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ ->
                if (dadapter!!.count > 0) {
                    val bank = dadapter!!.getItem(i)
                    if (bank!!.bankName != null) {
                        BankId = bank.bankId
                        bankname = bank.bankName!!
                        spinnerBankmaster!!.setText(bankname)
                        tvbank!!.text = bankname
                    } else {
                        spinnerBankmaster!!.setText("")
                        tvbank!!.text = ""
                    }
                } else {
                    spinnerBankmaster!!.setText("")
                    tvbank!!.text = ""
                }
            }
        // Choosing a device type looks up its package in detailStatus. The !! throws if a label
        // has no entry, so every spinner label must appear in the map.
        spserviceoption!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                if (position > 0) {
                    val myservice = spserviceoption!!.selectedItem.toString()
                    RD_SERVICE_PACKAGE = detailStatus!![myservice]!!
                } else {
                    // Going back to the placeholder clears only the bank label. RD_SERVICE_PACKAGE
                    // keeps the previous device's package.
                    tvbank!!.text = ""
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
        // Unlike Submit, Confirm does not check the Aadhaar length. It checks the mobile, Aadhaar
        // presence and device type, and then the bank and amount. Each failure stops at its toast.
        btnConfirm!!.setOnClickListener {
            // amnt is parsed before any check runs. Input that is no whole number, or too large,
            // counts as 0 and is refused below.
            if (etamount!!.text.toString().isNotEmpty()) {
                amnt = etamount!!.text.toString().toIntOrNull() ?: 0
            }
            if (psetmobile!!.text.toString().length != 10) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                psetmobile!!.requestFocus()
                return@setOnClickListener
            }

            if (etaadhar!!.text.toString().isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.error
                )
                etaadhar!!.requestFocus()
                return@setOnClickListener
            }

            if (spserviceoption!!.selectedItemPosition == 0) {
                toastValidationMessage(this, "Please Select Device Type", R.drawable.error)
                spserviceoption!!.requestFocus()
                return@setOnClickListener
            }
            // Both a never-picked bank (empty name) and the post-checkout reset (BankId 0L) fail
            // here. This branch does not return early, because the amount checks sit in the else
            // branch.
            if (bankname == "" || BankId == 0L) {
                toastValidationMessage(this, "Please Select Bank", R.drawable.error)
                spinnerBankmaster!!.requestFocus()
            } else {
                // An empty field keeps the previous amnt, so this check must come before the amnt
                // > 0 check to reject an empty field. For example, "" is rejected here, while "0"
                // or "abc" give amnt 0 and are rejected by the next check.
                if (etamount!!.text.toString().isEmpty()) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsentercrectamnt),
                        R.drawable.error
                    )
                    etamount!!.requestFocus()
                    return@setOnClickListener
                }
                if (amnt <= 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsentercrectamnt),
                        R.drawable.error
                    )
                    etamount!!.requestFocus()
                    return@setOnClickListener
                }
                try {
                    // Confirm repeats the info discovery. With infoOpensForm now false, a good info result
                    // goes on to the fingerprint capture.
                    val rdService = Intent("in.gov.uidai.rdservice.fp.INFO")
                    rdService.setPackage(RD_SERVICE_PACKAGE)
                    startActivityForResult(
                        Intent.createChooser(
                            rdService,
                            "Select app for fingerprint capture"
                        ), RD_SERVICE_INFO
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // Starts the separate member onboarding flow: GetMemberOnboardpera, then HostActivity,
        // then UpdateMemberOnboard.
        tvmemberonboard!!.setOnClickListener { GetMemberOnboardpera() }
    }

    /**
     * Routes results by request code. A capture or info result with RESULT_OK but no data is
     * ignored without any message. The onboarding code 999 is handled whatever the result code, so
     * a cancelled onboarding is still reported to the server.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == RD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == RD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if (requestCode == 999) {
                onmerchantonboardResponse(data)
            }
        } else if (requestCode == RD_SERVICE_CAPTURE) {
            toastValidationMessage(
                this,
                "Fingerprint capture failed! , please try again",
                R.drawable.error
            )
        } else if (requestCode == RD_SERVICE_INFO) {
            toastValidationMessage(
                this,
                "Service Discovery Failed! , please try again",
                R.drawable.error
            )
        } else if (requestCode == 999) {
            onmerchantonboardResponse(data)
        } else {
            toastValidationMessage(
                this,
                "Something went wrong! , please try again",
                R.drawable.error
            )
        }
    }

    /**
     * Reads the status, response and message extras set by HostActivity. The success toast appears
     * only when status is true, but the outcome is always sent with UpdateMemberOnboard.
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if (data != null) {
            val status = data.getBooleanExtra("status", false)
            val response = data.getIntExtra("response", 0)
            val message = data.getStringExtra("message")
            if (status) {
                toastValidationMessage(this, message, R.drawable.success)
            }
            UpdateMemberOnboard(status, response, message!!)
        } else {
            // No result data is reported as a failure with rc 1 and the message "Empty Data".
            UpdateMemberOnboard(false, 1, "Empty Data")
        }
    }

    /**
     * Checks the captured PID XML in order: missing, empty, a device error string starting with
     * "ERROR:-", and finally the Resp error code. Only errCode "0" leads to the confirmation
     * dialog. A missing extras bundle does nothing at all.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            // Bundle.getString with a default gives "" when PID_DATA is absent, so a missing key
            // is caught by the empty-data check below.
            RDCI = bundle.getString("PID_DATA", "")
            if (RDCI == null) {
                toastValidationMessage(
                    this,
                    "data not  capture , please try again",
                    R.drawable.error
                )
                return
            }
            if (RDCI == "" || RDCI!!.length == 0) {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
                return
            }
            if (RDCI!!.startsWith("ERROR:-")) {
                toastValidationMessage(this, RDCI!!, R.drawable.error)
                return
            }
            // Tries to refresh the location before the checkout, because AepsCheckout sends
            // ResponseString's latitude and longitude as LAT and LNG. When the fallback path is
            // taken, the new fix arrives asynchronously through a callback.
            if (ResponseString.getLatitude() == "" || ResponseString.getLongitude() == "") {
                getlocation()
            }
            // Lowercasing with Locale.ROOT makes the match ignore case. For example, <Resp
            // errCode="0" ...> becomes resp errcode="0" and passes, while errCode="1" ends in
            // "Capture Failed".
            if (RDCI!!.lowercase(Locale.ROOT).contains("resp errcode=\"0\"")) {
                try {
                    val mobile = psetmobile!!.text.toString()
                    // The dialog shows amnt as parsed at Confirm. trimIndent strips the indent the
                    // lines have in common, and the deeper lines keep their extra spaces.
                    msg = """
                      Please Confirm Transaction 
                                     Mobile No : ${mobile}
                                     Aadhaar No : ${etaadhar!!.text}
                                     Bank : $bankname
                                     Amount : $amnt
                         """.trimIndent()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
                // Encodes the PID XML as text, for example < becomes &lt;. It can then sit inside
                // the RDCI element of the checkout XML without its tags being read as part of the
                // request's own structure.
                RDCI = TextUtils.htmlEncode(RDCI)
                // The dialog's OK button is the only path into AepsCheckout. Cancel leaves RDCI in
                // place, and a new Confirm runs info and capture again.
                toastdialog(
                    this@PsAadharPayActivity,
                    msg,
                    R.drawable.ic_dialog_info
                )
            } else {
                toastValidationMessage(this, "Capture Failed", R.drawable.error)
            }
        }
    }

    /**
     * Handles device discovery. Depending on infoOpensForm, it either opens the bank step or starts the
     * fingerprint capture.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            // Stays empty when the device info has no <additional_info> block, which leaves
            // CustOpts empty in the PID options.
            var additionalinfo: String? = ""
            Log.i(
                "", """onRDServiceInfoResponse: Device Info: 
                    Device = ${bundle.getString("DEVICE_INFO", "")}    
                    RDService = ${bundle.getString("RD_SERVICE_INFO", "")}"""
            )
            // An RD_SERVICE_INFO value containing NOTREADY means the device is not ready, so
            // neither the form nor the capture step starts.
            if (bundle.getString("RD_SERVICE_INFO", "")?.contains("NOTREADY") == true) {
                toastValidationMessage(
                    this@PsAadharPayActivity,
                    getString(R.string.rdservicestatus),
                    R.drawable.error
                )
            } else {
                val otherrdservice = bundle.getString("RD_SERVICE_INFO", "")
                if (otherrdservice != null && otherrdservice != "" && otherrdservice.isNotEmpty()) {
                    // The first successful RD service info response does not capture a
                    // fingerprint. It only loads the bank list, shows the bank and amount fields,
                    // and clears infoOpensForm. Every later info response, while infoOpensForm stays false, goes on
                    // to the capture step below.
                    if (infoOpensForm) {
                        // The bank list is fetched only while llbank is hidden.
                        // setAEPSCheckoutResponse hides it again and sets infoOpensForm back to true, so
                        // the next transaction starts over at the bank-list step.
                        if (llbank!!.visibility == View.GONE) {
                            // The bank list arrives asynchronously. The fields become visible at
                            // once and the dropdown fills when setBanklistResponse runs.
                            getBankList()
                            llbank!!.visibility = View.VISIBLE
                            etamount!!.visibility = View.VISIBLE
                            // Confirm, under the bank fields, goes on from here.
                            btnsumbit!!.visibility = View.GONE
                            methodtype = "4"
                            infoOpensForm = false
                        }
                    } else {
                        try {
                            // The capture intent is limited to the same package that answered the
                            // info request, and its result returns under RD_SERVICE_CAPTURE.
                            val rdService = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                            rdService.setPackage(RD_SERVICE_PACKAGE)
                            packageManager.queryIntentActivities(
                                rdService,
                                PackageManager.MATCH_DEFAULT_ONLY
                            )
                            // rdServiceInfo is null only if reading DEVICE_INFO throws. That null
                            // skips the CustOpts extraction.
                            val rdServiceInfo = try {
                                bundle.getString("DEVICE_INFO", "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }

                            // the device's <additional_info> block is passed on as custom options
                            if (rdServiceInfo != null && rdServiceInfo.contains("<additional_info>")) {
                                try {
                                    // 17 is the length of "<additional_info>", so the substring
                                    // starts just after the opening tag. For example,
                                    // "<x><additional_info><Param/></additional_info></x>" gives
                                    // "<Param/></additional_info></x>" here, and "<Param/>" after
                                    // the next step.
                                    additionalinfo = rdServiceInfo.substring(
                                        rdServiceInfo.indexOf("<additional_info>") + 17
                                    )
                                    try {
                                        // If the closing tag is missing, indexOf returns -1 and
                                        // substring(0, -1) throws. The catch then keeps everything
                                        // after the opening tag.
                                        additionalinfo = additionalinfo.substring(
                                            0,
                                            additionalinfo.indexOf("</additional_info>")
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } catch (e: Exception) {
                                    // Runs only if the first substring throws, and then the whole
                                    // device info text is used as CustOpts.
                                    additionalinfo = rdServiceInfo
                                    e.printStackTrace()
                                }
                            }

                            // The Opts attributes are fixed for every capture, and fCount asks for
                            // one finger. Only the CustOpts content changes from device to device.
                            rdService.putExtra(
                                "PID_OPTIONS", "<PidOptions ver=\"1.0\">" +
                                        "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" " +
                                        "pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" " +
                                        "timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>$additionalinfo</CustOpts>" +
                                        "</PidOptions>"
                            )
                            startActivityForResult(
                                Intent.createChooser(
                                    rdService, "Select Device..."
                                ), RD_SERVICE_CAPTURE
                            )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                } else {
                    toastValidationMessage(
                        this@PsAadharPayActivity,
                        getString(R.string.rdservicestatusother),
                        R.drawable.error
                    )
                }
            }
        }
    }

    /**
     * STCODE 0 means success. On success STMSG holds an object with PID, JWTKEY, MCODE and REFNO,
     * and any other code shows STMSG as an error. A missing key throws and is shown by the outer
     * catch.
     */
    private fun setGetMemberOnboardperaResponse(objresponce: JSONObject) {
        try {
            val rc = objresponce.getInt("STCODE")
            val msg = objresponce.getString("STMSG")
            if (rc == 0) {
                val jsonObject = objresponce.getJSONObject("STMSG")
                // Kept for UpdateMemberOnboard, which sends it back once HostActivity returns.
                Refno = jsonObject.getString("REFNO")
                val mainIntent = Intent(this, HostActivity::class.java)
                mainIntent.putExtra("pId", jsonObject.getString("PID"))
                mainIntent.putExtra("pApiKey", jsonObject.getString("JWTKEY"))
                mainIntent.putExtra("mCode", jsonObject.getString("MCODE"))
                // The mobile, location, firm and email come from ResponseString. The latitude and
                // longitude are empty if no location has been stored yet.
                mainIntent.putExtra("mobile", ResponseString.getMobno())
                mainIntent.putExtra("lat", ResponseString.getLatitude())
                mainIntent.putExtra("lng", ResponseString.getLongitude())
                mainIntent.putExtra("firm", ResponseString.getFirm())
                mainIntent.putExtra("email", ResponseString.getCUemail())
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // The result returns to onActivityResult under 999, whatever the result code.
                startActivityForResult(mainIntent, 999)
                // Reads back the extras just put on the Intent, so requestpera ends up as JSON
                // with the keys pId, pApiKey, mCode, mobile, lat, lng, firm and email. A key that
                // JSONObject.put refuses is skipped with a toast.
                val extras = mainIntent.extras
                val jsonObjrequest = JSONObject()
                for (key in extras!!.keySet()) {
                    try {
                        jsonObjrequest.put(key, extras[key])
                    } catch (e: Exception) {
                        toastValidationMessage(
                            this,
                            "Data Passing Error",
                            R.drawable.error
                        )
                        e.printStackTrace()
                    }
                }
                requestpera = jsonObjrequest.toString()
            } else {
                toastValidationMessage(this, objresponce.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(
                this@PsAadharPayActivity,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * On STCODE 0, builds the receipt text from MSG, TRID, TRDATE, RRN and AAB plus the local
     * amnt, then resets the form. Any other code shows STMSG and keeps every field, and
     * infoOpensForm stays false, so the next Confirm goes straight on to a new capture.
     */
    private fun setAEPSCheckoutResponse(objresponce: JSONObject) {
        try {
            val rc = objresponce.getInt("STCODE")
            val msg = objresponce.getString("STMSG")
            if (rc == 0) {
                val jsonObject = objresponce.getJSONObject("STMSG")
                var message: String
                try {
                    message = "Message :" + jsonObject.getString("MSG") +
                            " \nTrn ID :" + jsonObject.getString("TRID") +
                            " \nTrn Date :   " + jsonObject.getString("TRDATE") +
                            "  \nRRN :  " + jsonObject.getString("RRN") +
                            "   \nAMOUNT :  " + amnt +
                            "   \nAccount Bal : " + jsonObject.getString("AAB") + "  "
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                    message = ""
                }

                // After a successful checkout, every field and flag is cleared and infoOpensForm is set
                // back to true. The next submit then starts again from device discovery and the
                // bank list.
                toastValidationMessage(this, message, R.drawable.success)
                etaadhar!!.setText("")
                etamount!!.setText("")
                psetmobile!!.setText("")
                amnt = 0
                methodtype = "4"
                // The bank label and the device spinner are not reset, so the device type and
                // RD_SERVICE_PACKAGE carry over to the next transaction.
                spinnerBankmaster!!.setText("")
                llbank!!.visibility = View.GONE
                btnsumbit!!.visibility = View.VISIBLE
                RDCI = ""
                bankname = ""
                BankId = 0L
                infoOpensForm = true
            } else {
                toastValidationMessage(this, objresponce.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(
                this@PsAadharPayActivity,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * STMSG can be an array (several banks), a single object (one bank) or anything else, which is
     * shown as an error text. Each bank's IIN becomes bankId and its BANKNAME becomes bankName.
     */
    private fun setBanklistResponse(objresponce: JSONObject) {
        try {
            val rc = objresponce.getInt("STCODE")
            val msg = objresponce.getString("STMSG")
            if (rc == 0) {
                // Created before the type check, so in the error-text case the adapter is still
                // rebuilt, from an empty list. The bank click listener's count check then clears
                // the dropdown text.
                bankArray = ArrayList()
                val mSTMSG = objresponce["STMSG"]
                if (mSTMSG is JSONArray) {
                    val json = objresponce.getJSONArray("STMSG")
                    val len = json.length()
                    for (i in 0 until len) {
                        val jsonObject1 = json.getJSONObject(i)
                        val bank = SelfBankGese()
                        bank.bankId = jsonObject1.getLong("IIN")
                        bank.bankName = jsonObject1.getString("BANKNAME")
                        bankArray!!.add(bank)
                    }
                } else if (mSTMSG is JSONObject) {
                    val jsonObject1 = objresponce.getJSONObject("STMSG")
                    val bank = SelfBankGese()
                    bank.bankId = jsonObject1.getLong("IIN")
                    bank.bankName = jsonObject1.getString("BANKNAME")
                    bankArray!!.add(bank)
                } else {
                    toastValidationMessage(this, objresponce.getString("STMSG"), R.drawable.error)
                }
                // Always true at this point, because bankArray was assigned above.
                if (bankArray != null) {
                    dadapter = SelfBankAdapter(this, R.layout.listview_raw, bankArray!!)
                    spinnerBankmaster!!.setAdapter(dadapter)
                }
            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(
                this@PsAadharPayActivity,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * Reports the server's reply to the onboarding update. Success uses a plain Toast, a failure
     * code uses the error toast, and parse exceptions are only printed.
     */
    private fun setUpdateMemberOnboardResponse(objresponce: JSONObject) {
        try {
            val rc = objresponce.getInt("STCODE")
            val msg = objresponce.getString("STMSG")
            if (rc == 0) {
                Toast.makeText(this, objresponce.getString("STMSG"), Toast.LENGTH_LONG).show()
            } else {
                toastValidationMessage(this, objresponce.getString("STMSG"), R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Asks the server for the bank list with request type PSAGBL, using the stored mobile number
     * and SMS password. The progress dialog is closed when parsing succeeds, when parsing fails
     * and in onError.
     */
    private fun getBankList() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this@PsAadharPayActivity,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
        } else {
            showProgressDialog(this)
            val mrReq = StringBuilder()
            mrReq.append("<MRREQ>")
                .append("<REQTYPE>PSAGBL</REQTYPE>")
                .append("<MOBILENO>")
            // trim { it <= ' ' } strips spaces and control characters from both ends, like Java's
            // String.trim.
            mrReq.append(ResponseString.getMobno().trim { it <= ' ' })
            mrReq.append("</MOBILENO>")
                .append("<SMSPWD>")
            mrReq.append(ResponseString.getSmspwd().trim { it <= ' ' })
            mrReq.append("</SMSPWD>")
                .append("</MRREQ>")
            val xml = mrReq.toString()
            val method = "PSAadharpay_GetBankList"
            // The same method string is passed to soapRequestdata and used as the request tag
            // below.
            val request = soapRequestdata(xml, method)
            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                // Takes the text from the first '{' to the last '}' inclusive. For
                                // example, <r>{"MRRESP":{"STCODE":0}}</r> becomes
                                // {"MRRESP":{"STCODE":0}}. A reply with no braces makes substring
                                // throw, which ends in the generic error toast.
                                val jsonText = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonobj = JSONObject(jsonText)
                                val jsonObject = jsonobj.getJSONObject("MRRESP")
                                // setBanklistResponse catches its own exceptions, so the dialog
                                // closes on the next line even when the bank data cannot be read.
                                setBanklistResponse(jsonObject)
                                closeProgressDialog()
                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PsAadharPayActivity,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }

                    override fun onError(error: ANError) {
                        // The error code, body and detail are logged only when errorCode is
                        // non-zero. The user gets the same generic toast either way.
                        if (error.errorCode != 0) {
                            Log.d(
                                "PayUMoneySDK Sample",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PsAadharPayActivity,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * Sends the payment as request type PSACO, built from the form fields, the bank, the captured
     * PID XML and the stored location. The reply goes to setAEPSCheckoutResponse, which resets the
     * form on success.
     */
    private fun AepsCheckout() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this@PsAadharPayActivity,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
        } else {
            showProgressDialog(this)
            val mrReq = StringBuilder()
            mrReq.append("<MRREQ>")
                .append("<REQTYPE>PSACO</REQTYPE>")
                .append("<MOBILENO>")
            mrReq.append(ResponseString.getMobno().trim { it <= ' ' })
            mrReq.append("</MOBILENO>")
                .append("<SMSPWD>")
            mrReq.append(ResponseString.getSmspwd().trim { it <= ' ' })
            mrReq.append("</SMSPWD>")
                .append("<MT>")
            mrReq.append(methodtype)
            mrReq.append("</MT>")
                .append("<UID>")
            // The Aadhaar and customer mobile fields are sent as typed. Their lengths were checked
            // only in the Submit and Confirm listeners.
            mrReq.append(etaadhar!!.text)
            mrReq.append("</UID>")
                .append("<BIIN>")
            mrReq.append(BankId)
            mrReq.append("</BIIN>")
                .append("<BNM>")
            // The bank name is HTML-encoded here, while RDCI below was already encoded in
            // onRDServiceCaptureResponse, so neither can add XML structure to the request.
            mrReq.append(TextUtils.htmlEncode(bankname))
            mrReq.append("</BNM>")
                .append("<AMT>")
            mrReq.append(amnt)
            mrReq.append("</AMT>")
                .append("<RDCI>")
            mrReq.append(RDCI)
            mrReq.append("</RDCI>")
                .append("<LAT>")
            // These are empty strings if no location has been stored in ResponseString yet.
            mrReq.append(ResponseString.getLatitude())
            mrReq.append(" </LAT>")
                .append("<LNG>")
            mrReq.append(ResponseString.getLongitude())
            mrReq.append("</LNG>")
                .append("<CUMOBILENO>")
            mrReq.append(psetmobile!!.text)
            mrReq.append("</CUMOBILENO>")
                .append("</MRREQ>")
            val xml = mrReq.toString()
            val method = "PSAadharpay_Checkout"
            val request = soapRequestdata(xml, method)
            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    // Parses the reply the same way as getBankList: the outer braces are cut out
                    // and MRRESP is read.
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonText = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonobj = JSONObject(jsonText)
                                val jsonObject = jsonobj.getJSONObject("MRRESP")
                                setAEPSCheckoutResponse(jsonObject)
                                closeProgressDialog()
                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PsAadharPayActivity,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }

                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d(
                                "PayUMoneySDK Sample",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PsAadharPayActivity,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * Starts member onboarding with request type PSAMO, sending only the stored mobile number and
     * SMS password. A successful reply launches HostActivity from setGetMemberOnboardperaResponse.
     */
    private fun GetMemberOnboardpera() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this@PsAadharPayActivity,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
        } else {
            showProgressDialog(this)
            val mrReq = StringBuilder()
            mrReq.append("<MRREQ>")
                .append("<REQTYPE>PSAMO</REQTYPE>")
                .append("<MOBILENO>")
            mrReq.append(ResponseString.getMobno().trim { it <= ' ' })
            mrReq.append("</MOBILENO>")
                .append("<SMSPWD>")
            mrReq.append(ResponseString.getSmspwd().trim { it <= ' ' })
            mrReq.append("</SMSPWD>")
                .append("</MRREQ>")
            val xml = mrReq.toString()
            val method = "PSAadharpay_MemberOnboard"
            val request = soapRequestdata(xml, method)
            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonText = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonobj = JSONObject(jsonText)
                                val jsonObject = jsonobj.getJSONObject("MRRESP")
                                setGetMemberOnboardperaResponse(jsonObject)
                                closeProgressDialog()
                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PsAadharPayActivity,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }

                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d(
                                "PayUMoneySDK Sample",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PsAadharPayActivity,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * Tells the server how onboarding ended, using request type PSAMOU. status becomes "true" or
     * "false", rc and msg come from HostActivity's result, and REFNO and REQUEST come from the
     * earlier onboarding step.
     */
    private fun UpdateMemberOnboard(status: Boolean, rc: Int, msg: String) {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this@PsAadharPayActivity,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
        } else {
            showProgressDialog(this)
            val mrReq = StringBuilder()
            mrReq.append("<MRREQ>")
                .append("<REQTYPE>PSAMOU</REQTYPE>")
                .append("<MOBILENO>")
            mrReq.append(ResponseString.getMobno().trim { it <= ' ' })
            mrReq.append("</MOBILENO>")
                .append("<SMSPWD>")
            mrReq.append(ResponseString.getSmspwd().trim { it <= ' ' })
            mrReq.append("</SMSPWD>")
                .append("<STATUS>")
            mrReq.append(status)
            mrReq.append("</STATUS>")
                .append("<RC>")
            mrReq.append(rc)
            mrReq.append("</RC>")
                .append("<MSG>")
            // msg is appended as given, unlike bankname in AepsCheckout, which is HTML-encoded.
            mrReq.append(msg)
            mrReq.append("</MSG>")
                .append("<REFNO>")
            mrReq.append(Refno)
            mrReq.append("</REFNO>")
                .append("<REQUEST>")
            // requestpera is the JSON of the extras that launched HostActivity, placed as text
            // inside REQUEST.
            mrReq.append(requestpera)
            mrReq.append("</REQUEST>")
                .append("</MRREQ>")
            val xml = mrReq.toString()
            val method = "PSAadharpay_MemberOnboardUpdate"
            val request = soapRequestdata(xml, method)
            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonText = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonobj = JSONObject(jsonText)
                                val jsonObject = jsonobj.getJSONObject("MRRESP")
                                setUpdateMemberOnboardResponse(jsonObject)
                                closeProgressDialog()
                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PsAadharPayActivity,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }

                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d(
                                "PayUMoneySDK Sample",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PsAadharPayActivity,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * Runs for any permission request code. Location is read only once every entry of the current
     * PERMISSIONS array is granted, so a partial grant does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS)) {
            getlocation()
        }
    }

    /**
     * Needs both fine and coarse location to be granted, and otherwise does nothing. It uses the
     * last known fix from the best provider, and only when none exists does it fall back to
     * EasyLocationUtility for a fresh fix.
     */
    private fun getlocation() {

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            criteria = Criteria()
            // Coarse accuracy with no cost allowed lets getBestProvider pick a cheaper provider.
            criteria!!.accuracy = Criteria.ACCURACY_COARSE
            criteria!!.isCostAllowed = false
            // The false argument lets a disabled provider be returned, in which case
            // getLastKnownLocation may give null and the fallback branch runs.
            provider = locationManager!!.getBestProvider(criteria!!, false)!!
            assert(provider != null)
            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {
                // Concatenating with "" turns the double into its decimal text, for example 12.5
                // becomes "12.5".
                latitude = "" + location!!.latitude
                longitude = "" + location!!.longitude
                ResponseString.setLongitude(longitude)
                ResponseString.setLatitude(latitude)
            } else {
                locationUtility = EasyLocationUtility(this)
                // From here on PERMISSIONS holds only fine location. That one-item array is what
                // onPermissionsGranted compares against and what onRequestPermissionsResult
                // checks.
                PERMISSIONS = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)

                requestPermission(PERMISSIONS)
            }
        }
    }

    /**
     * If any listed permission is missing, PermissionHelper asks for location with request code
     * 5000, and onPermissionsGranted calls back here. Once all are granted, it starts location
     * updates through locationUtility, which must already be set by getlocation.
     */
    private fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(this, *permissions)) {
            permissionHelper = PermissionHelper.Buildernew()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this@PsAadharPayActivity)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build()
            permissionHelper!!.requestPermissions()
        } else {
            if (locationUtility!!.permissionIsGranted()) {
                // checkDeviceSettings is called with 1 before the updates start.
                locationUtility!!.checkDeviceSettings(1)
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    // The first fix is stored in the fields and in ResponseString, and the updates
                    // are stopped, so only one fix is taken per call.
                    override fun onLocationResult(location: Location) {
                        longitude = location.longitude.toString()
                        latitude = location.latitude.toString()
                        locationUtility!!.stopLocationUpdates()
                        ResponseString.setLongitude(longitude)
                        ResponseString.setLatitude(latitude)
                    }

                    // A failed request is ignored, so ResponseString keeps whatever location it
                    // held before.
                    override fun onFailedRequest(result: String?) {}
                })
            }
        }
    }

    /**
     * Retries requestPermission only when the accepted list is as long as PERMISSIONS. For
     * example, one accepted permission against the one-item fine-location array matches, and the
     * retry then starts location updates.
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        acceptedPermissionList: ArrayList<String>?
    ) {
        if (PERMISSIONS.size == acceptedPermissionList!!
                        .size
            ) {
            requestPermission(PERMISSIONS)
        }
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        deniedPermissionList: ArrayList<String>?
    ) {
    }

    /**
     * Explains that permissions must be granted by hand and opens this app's details page in
     * system Settings under request code 100. The dialog cannot be cancelled, so the user has to
     * press its button.
     */
    private fun displayNeverAskAgainDialog() {
        val alertDialogBuilder = AlertDialog.Builder(
            this
        )
        alertDialogBuilder.setMessage(
                        "All Permissions are required for app to work properly. " +
                        "Please permit the permission through Settings screen.\n\n" +
                        "Select Permissions -> Enable permission"
        )
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(
            "Permit Manually"
        ) { dialog, which ->
            dialog.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivityForResult(intent, 100)
        }
        alertDialogBuilder.show()
    }

    /**
     * Going back always returns to HomePage. FLAG_ACTIVITY_CLEAR_TOP and the extra backpage=home
     * are set, a slide animation plays, and this activity finishes.
     */
    override fun onBackPressed() {
        val mainIntent = Intent(this@PsAadharPayActivity, HomePage::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainIntent.putExtra("backpage", "home")
        startActivity(mainIntent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }

    /**
     * Shows the confirmation dialog. It cannot be cancelled, so the user must press OK, which
     * dismisses it and sends AepsCheckout, or Cancel, which only dismisses it.
     */
    fun toastdialog(c: Context, msg: String?, icon: Int) {
        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.toast_logout_back)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val tvstatuserror = dialog.findViewById<TextView>(R.id.txt_errormsg)
            val btn_ok = dialog.findViewById<Button>(R.id.btn_ok)
            val btn_cancel = dialog.findViewById<Button>(R.id.btn_cancel)
            val iconView = dialog.findViewById<ImageView>(R.id.error_icon)
            iconView.setBackgroundResource(icon)
            tvstatuserror.text = msg
            btn_ok.setOnClickListener {
                dialog.dismiss()
                AepsCheckout()
            }
            btn_cancel.setOnClickListener { dialog.dismiss() }

            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessage(
                c,
                c.resources.getString(R.string.error_occured),
                R.drawable.error
            )
        }
    }
}
