/*
 * Runs a biometric banking screen. It takes an Aadhaar number, a customer mobile number, an RD
 * service device and a transaction type, captures a fingerprint through the UIDAI RD service INFO
 * and CAPTURE intents, and posts the transaction to a SOAP web service. Form input is collected
 * into shared fields (amnt, methodtype, BankId, bankname, PSRDCI), which AepsCheckout reads once
 * the confirmation dialog is accepted. Control runs in two INFO round trips: the add-money button
 * opens the form, then Confirm leads to capture, confirmation, checkout and a reset, with
 * infoOpensForm deciding each step. Member onboarding is a separate loop: server parameters, an
 * external onboarding screen under request code 999, then a report of its outcome. Location
 * gathered after the permission checks fills ResponseString, which the checkout and onboarding
 * requests read.
 */
package com.obdalor

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BeansLib.ResponseString
import com.norvalia.BeansLib.SelfBankGese
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback
import com.paysprint.onboardinglib.activities.HostActivity
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener
import com.obdalor.Beans.MINIStatemntGese
import com.obdalor.adapter.MiniStatement
import com.obdalor.adapter.SelfBankAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements PermissionListener so that the PermissionHelper built in requestPermission can call
 * back onPermissionsGranted and onPermissionsDenied on this activity.
 */
class PSAeps : BaseActivity(), PermissionListener {

    /**
     * Aadhaar number entry. It is sent html-encoded as UID in the checkout request and cleared
     * after each successful checkout.
     */
    var et_uid: EditText? = null
    /**
     * Customer mobile entry. Both buttons require exactly 10 characters here before any INFO
     * request starts.
     */
    var pset_mobile: EditText? = null
    /**
     * Amount entry, visible only for cash withdrawal. Balance enquiry and mini statement hide and
     * clear it, so Confirm then parses amnt as 0.
     */
    lateinit var etamt: EditText
    /**
     * Device type spinner. Position 0 is a placeholder that both buttons reject; every other
     * position maps through detailService to an RD service package name.
     */
    var psserviceOption: Spinner? = null
    /**
     * Transaction type spinner. Its positions must line up with cashwithdrawpos, balanceinqpos and
     * Ministatementpos.
     */
    var sp_trntype: Spinner? = null
    var adapter: SpinnerAdapter? = null
    var aepsaddmoney_btn: Button? = null
    var txnbank: TextView? = null
    var bankList: AutoCompleteTextView? = null
    var txnaction: TextView? = null
    var trbankdetails: TableRow? = null
    var buttonConfirm: Button? = null
    var txt_memberonboard: TextView? = null
    /**
     * Package of the chosen RD service app, set only by the device type listener. Every INFO and
     * CAPTURE intent is limited to this package with setPackage.
     */
    var PSRD_SERVICE_PACKAGE = ""
    /**
     * Request code that routes an RD service INFO result to onRDServiceInfoResponse.
     */
    private val PSRD_SERVICE_INFO = 7006
    /**
     * Request code for the fingerprint CAPTURE intent; its OK result goes to
     * onRDServiceCaptureResponse.
     */
    private val PSRD_SERVICE_CAPTURE = 7000
    /**
     * Amount parsed when Confirm is pressed. It is shown in the confirmation and receipt text,
     * sent as AMT, and reset to 0 after a successful checkout.
     */
    var amnt: Int = 0
    /**
     * Transaction code sent as MT. onRadioButtonClicked and the form opener set "9" for cash
     * withdrawal, "10" for balance enquiry and "11" for mini statement.
     */
    var methodtype: String = ""
    /**
     * Banks from the last successful bank list reply. It is null until then and an empty list when
     * that reply carried no bank entry. The add-money check and the form opener both read its
     * size.
     */
    var bankArray: ArrayList<SelfBankGese>? = null
    var llbank: LinearLayout? = null
    var bankname: String = ""
    var dadapter: SelfBankAdapter? = null
    /**
     * IIN of the bank picked from bankList, sent as BIIN. A value of 0 means no bank has been
     * picked, which blocks a cash withdrawal at Confirm.
     */
    var BankId: Long = 0
    /**
     * PID_DATA XML from the last capture. It is html-encoded after a successful capture so that it
     * can sit as text inside the RDCI element of the checkout request.
     */
    var PSRDCI: String = ""
    /**
     * Spinner positions of the transaction types in statusAepslist, counted after "All Type" is
     * removed. onRadioButtonClicked, Confirm and the form opener compare against these.
     */
    var balanceinqpos: Int = 1
    var Ministatementpos: Int = 2
    var cashwithdrawpos: Int = 0
    var mWebView: WebView? = null
    /**
     * Decides what an INFO result does: true opens the transaction form, false starts fingerprint
     * capture. The form opener sets it to false; a successful checkout sets it back to true.
     */
    var infoOpensForm = true
    /**
     * Device type labels in resource order, backing psserviceOption. Label i pairs with entry i of
     * RDservicePackage.
     */
    var statusOption: ArrayList<String> = ArrayList()
    /**
     * Location permissions checked when grant results arrive. getlocation may replace it with a
     * one-entry fine-location array, and every later check then compares against that.
     */
    private lateinit var PERMISSIONS: Array<String>
    var locationManager: LocationManager? = null
    private var criteria: Criteria? = null
    private var location: Location? = null
    /**
     * Last location fix as text. It is copied into ResponseString, which the checkout request and
     * the onboarding screen read.
     */
    private var longitude: String = ""
    var latitude: String? = ""
    private var Spinner_position = 0
    /**
     * Created by getlocation only when there is no last known location. The granted branch of
     * requestPermission dereferences it, and every call to requestPermission here happens after it
     * is set.
     */
    var locationUtility: EasyLocationUtility? = null
    var permissionHelper: PermissionHelper? = null

    var provider: String? = null
    /**
     * Reference number from the onboarding parameters reply. It is echoed as REFNO when the
     * onboarding result is reported.
     */
    var Refno: String = ""
    /**
     * JSON of the extras passed to the onboarding screen. It is echoed html-encoded as REQUEST in
     * the onboarding update.
     */
    var requestpera: String = ""
    /**
     * Binds the views, fills both spinners, reads the location or asks for permission, restores
     * the saved device type, wires the listeners and requests the bank list. The transaction form
     * is revealed later by onRDServiceInfoResponse, not here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_aeps)

        Updatetollfrg(resources.getString(R.string.aeps))
                et_uid = findViewById(R.id.et_uid)
        pset_mobile = findViewById(R.id.et_mobile)
        etamt = findViewById(R.id.pset_walletamount)
        psserviceOption = findViewById(R.id.psserviceOption)
        sp_trntype = findViewById(R.id.sp_trntype)
        txnbank = findViewById(R.id.txnbank)
        bankList = findViewById(R.id.bankList)
        txt_memberonboard = findViewById(R.id.txt_memberonboard)
        txnaction = findViewById(R.id.txnaction)
        trbankdetails = findViewById(R.id.trbankdetails)
        buttonConfirm = findViewById(R.id.buttonConfirm)
        aepsaddmoney_btn = findViewById(R.id.aepsaddmoney_btn)
        llbank = findViewById(R.id.llbank)



        // Maps each device label to its package name by index. RDservicePackage must have at least
        // as many entries as RDserviceType, in the same order, or the loop below throws or pairs
        // the wrong entries. A repeated label keeps the package of its last occurrence.
        val detailService = HashMap<String, String>()
        val servList_PS = resources.getStringArray(R.array.RDserviceType)
        val servCodes_PS = resources.getStringArray(R.array.RDservicePackage)
        statusOption = ArrayList(listOf(*servList_PS))
        val statusOption_serv = resources.getStringArray(R.array.AepsTrnOption)
        val statusAepslist: ArrayList<String> = ArrayList<String>(listOf(*statusOption_serv))
        // Removes the first "All Type" entry, which shifts every later entry up one position. The
        // position fields assume the list as it stands after this removal.
        statusAepslist.remove("All Type")

        for (i in servList_PS.indices) run {
            detailService[servList_PS[i]] = servCodes_PS[i]
        }

        // This is the app's own SpinnerAdapter class, named in full so it is not confused with
        // android.widget.SpinnerAdapter, imported above. Rows use listview_raw, and the label goes
        // into the desc view.
        val spinnerArrayAdapter = com.obdalor.adapter.SpinnerAdapter(
                this,
                R.layout.listview_raw,
                R.id.desc, statusOption
        )
        psserviceOption!!.setAdapter(spinnerArrayAdapter)



        adapter = com.obdalor.adapter.SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, statusAepslist)

        sp_trntype!!.setAdapter(adapter)
        PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)


        // Without both location permissions the system dialog is shown and
        // onRequestPermissionsResult carries on from there; with them, the location is read at
        // once. The result handler does not check request code 1.
        if (!hasPermissions(this, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        } else {
            getlocation()
        }

        // Restores the device type saved by the spinner listener by finding its package in
        // RDservicePackage. No match, or no saved value, leaves the placeholder selected. If a
        // package appears twice, the last index wins.
        for (index in servCodes_PS.indices) {
            if (getPreferences(MODE_PRIVATE).getString(getString(R.string.selectedservies), "")
                    .equals(servCodes_PS[index])
            ) {
                psserviceOption!!.setSelection(index)
            }
        }


        setIntent(intent)
        Spinner_position = (getIntent().getIntExtra("Spinnerposition", 1))

        // Picking a bank sets BankId and bankname, the two values the cash-withdrawal check and
        // AepsCheckout read. Typing a name without picking it from the list leaves both unchanged.
        bankList!!.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->

                    if (dadapter!!.getCount()>0) {
                        val ress = dadapter!!.getItem(position)!!
                        BankId = ress.getBankId()
                        bankname = ress.getBankName()
                        bankList!!.setText(bankname)
                        txnbank!!.setText(bankname)
                    }else{
                        bankList!!.setText("")
                        txnbank!!.setText("")
                    }

                }


        // Starts member onboarding. A server call fetches the parameters, and its handler then
        // launches the onboarding screen.
        txt_memberonboard!!.setOnClickListener{
            GetMemberOnboardpera()
        }

        // Position 0 is the placeholder: it clears txnbank and leaves PSRD_SERVICE_PACKAGE at its
        // earlier value. Any other position looks up the package by its label and saves it in this
        // activity's preferences, so that onCreate can restore it next time.
        psserviceOption!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                if (position > 0) {
                    val item_text = psserviceOption!!.getSelectedItem().toString()
                    PSRD_SERVICE_PACKAGE = detailService[item_text]!!

                    val sharedPref = getPreferences(MODE_PRIVATE) ?: return
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    with(sharedPref.edit()) {
                        putString(
                            getString(R.string.selectedservies),
                            PSRD_SERVICE_PACKAGE
                        )
                        apply()
                    }

                } else {
                    txnbank!!.setText("")
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Each transaction type choice adjusts the visible fields and methodtype through
        // onRadioButtonClicked.
        sp_trntype!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                onRadioButtonClicked(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Confirm starts the INFO request. Because infoOpensForm is false by then, the INFO result proceeds
        // to fingerprint capture.
        buttonConfirm!!.setOnClickListener {
            // amnt is parsed before validation; an entry that is no whole number counts as 0. An
            // empty field (balance enquiry, mini statement) sends 0, not the amount of an earlier
            // checkout.
            amnt = if (etamt.getText().toString().isNotEmpty()) etamt.getText().toString().toIntOrNull() ?: 0 else 0

            // Checks run in this order and stop at the first failure: Aadhaar entry, device type,
            // a 10-character mobile, then a transaction type. selectedItemPosition is -1 only when
            // the spinner has no item.
            if (et_uid!!.getText().toString().isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.error
                )
                et_uid!!.requestFocus()
                return@setOnClickListener
            } else if (psserviceOption!!.selectedItemPosition == 0) {
                toastValidationMessage(
                    this,
                    "Please Select Device Type",
                    R.drawable.error
                )
                psserviceOption!!.requestFocus()
                return@setOnClickListener
            } else if (pset_mobile!!.getText().toString().isEmpty() || pset_mobile!!.getText().toString().length != 10) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                et_uid!!.requestFocus()
                return@setOnClickListener
            } else if (sp_trntype!!.selectedItemPosition < 0) {
                toastValidationMessage(
                    this,
                    "Please Select Action",
                    R.drawable.error
                )
                return@setOnClickListener
            }

            // Only cash withdrawal needs an amount and a picked bank. Example: an entry of "500"
            // gives amnt 500 and passes, while "0" or "-5" gives 0 or -5 and stops at the amount
            // message. Balance enquiry and mini statement go straight to the INFO request.
            if (sp_trntype!!.selectedItemPosition == cashwithdrawpos) {
                if (etamt.getText().toString().isEmpty()) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenteramnt),
                        R.drawable.error
                    )
                    etamt.requestFocus()
                    return@setOnClickListener
                } else if (amnt <= 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsentercrectamnt),
                        R.drawable.error
                    )
                    etamt.requestFocus()
                    return@setOnClickListener
                } else if (bankname == "" || BankId == 0L) {
                    toastValidationMessage(
                            this,
                            "Please Select Bank",
                            R.drawable.error
                    )
                    bankList!!.requestFocus()

                    return@setOnClickListener
                }
            }
            try {
                // The INFO intent is bound to the chosen device package and wrapped in a chooser.
                // Any exception from building or starting it is only logged.
                val PSRD_SERVICE_INFOIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                PSRD_SERVICE_INFOIntent.setPackage(PSRD_SERVICE_PACKAGE)
                val intent = Intent.createChooser(
                    PSRD_SERVICE_INFOIntent, "Select app for fingerprint capture"
                )
                startActivityForResult(intent, PSRD_SERVICE_INFO)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The bank list is requested once per onCreate. The add-money button refuses to go on
        // until that list holds at least one bank.
        getBankList_2()



        // The add-money button also starts an INFO request. With infoOpensForm still true, the result only
        // reveals the transaction form. It needs a loaded bank list, because the form opens only
        // when at least one bank exists.
        aepsaddmoney_btn!!.setOnClickListener {
            // Same Aadhaar, mobile and device checks as Confirm, in a different order, plus a
            // loaded bank list. Amount and bank are not checked here, because the form that holds
            // them is not open yet.
            if (et_uid!!.getText().toString().isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.error
                )
                et_uid!!.requestFocus()
                return@setOnClickListener
            } else if (pset_mobile!!.getText().toString().isEmpty() || pset_mobile!!.getText().toString().length != 10) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                et_uid!!.requestFocus()
                return@setOnClickListener
            } else if (psserviceOption!!.selectedItemPosition == 0) {
                toastValidationMessage(
                    this,
                    "Please Select Device Type",
                    R.drawable.error
                )
                psserviceOption!!.requestFocus()
                return@setOnClickListener
            } else if (bankArray == null || bankArray!!.size == 0) {
                toastValidationMessage(
                    this,
                    "Bank List is Not Found Please Try After Some time",
                    R.drawable.error
                )
                psserviceOption!!.requestFocus()
                return@setOnClickListener
            }

            try {
                val PSRD_SERVICE_INFOIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                PSRD_SERVICE_INFOIntent.setPackage(PSRD_SERVICE_PACKAGE)
                val intent = Intent.createChooser(
                    PSRD_SERVICE_INFOIntent, "Select app for fingerprint capture"
                )
                startActivityForResult(intent, PSRD_SERVICE_INFO)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rebuilds bankArray from a successful reply and attaches a new SelfBankAdapter to bankList.
     * STMSG may be an array of banks, one bank object or a message. A message is shown and leaves
     * bankArray empty, so the add-money button then reports that no banks were found. A non-zero
     * STCODE keeps the previous bankArray, and any parse error is shown as its exception message.
     */
    private fun setBanklistResponse(responseObject: JSONObject) {
        try {
            val Stcode = responseObject.getInt("STCODE")
            val Stmsg = responseObject.getString("STMSG")

            if (Stcode == 0) {

                bankArray = ArrayList()

                if (responseObject["STMSG"] is JSONArray) {
                    val banks = responseObject.getJSONArray("STMSG")

                    for (i in 0 until banks.length()) {
                        val bankObj = banks.getJSONObject(i)
                        val bankGese = SelfBankGese()
                        // getLong accepts a JSON number or a numeric string for IIN. Anything else
                        // throws into the outer catch before a new adapter is attached.
                        bankGese.setBankId(bankObj.getLong("IIN"))
                        bankGese.setBankName(bankObj.getString("BANKNAME"))
                        bankArray!!.add(bankGese)
                    }
                } else if (responseObject["STMSG"] is JSONObject) {
                    val bankObj = responseObject.getJSONObject("STMSG")
                    val bankGese = SelfBankGese()
                    bankGese.setBankId(bankObj.getLong("IIN"))
                    bankGese.setBankName(bankObj.getString("BANKNAME"))
                    bankArray!!.add(bankGese)
                } else {
                    toastValidationMessage(
                        this, responseObject.getString("STMSG"),
                        R.drawable.error
                    )
                }
                if(bankArray!= null) {
                    dadapter = SelfBankAdapter(this, R.layout.listview_raw, bankArray!!)
                    bankList!!.setAdapter(dadapter)
                }
            } else {
                toastValidationMessage(this, Stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Handles the checkout reply. On STCODE 0 it builds receipt text from STMSG, shows it in the
     * mini statement dialog when MINI is present or as a success toast otherwise, and then clears
     * the form. A non-zero STCODE shows STMSG and keeps every field and infoOpensForm false, so
     * the next Confirm goes straight to capture again.
     */
    private fun setAEPSCheckoutResponse(responseObject: JSONObject) {
        try {
            val Stcode = responseObject.getInt("STCODE")
            val Stmsg = responseObject.getString("STMSG")

            if (Stcode == 0) {
                // On success STMSG must be an object. A plain string here throws JSONException
                // into the outer catch, and its message is shown.
                val ResObject = responseObject.getJSONObject("STMSG")
                var str = ""
                try {
                    // A receipt key the reply lacks shows blank.
                    str = "Message :" + ResObject.optString("MSG") + " \nTrn ID :" + ResObject.optString("TRID") +
                            " \nTrn Date :   " + ResObject.optString("TRDATE") + "  \nRRN :  " +
                            ResObject.optString("RRN") + "   \nAMOUNT :  " + amnt + "   \nAccount Bal : " +
                            ResObject.optString("AAB") + "  "

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
                // If ministatementdialog throws on a malformed MINI, the outer catch shows the
                // exception message and the reset below is skipped.
                if (ResObject.has("MINI")) {

                    ministatementdialog(str, ResObject)
                } else {
                    toastValidationMessage(this, str, R.drawable.success)
                }

                // After success the form returns to its initial state. The bank section is hidden,
                // the add-money button is shown, and infoOpensForm is set to true so the next INFO result
                // reopens the form instead of capturing.
                et_uid!!.setText("")
                pset_mobile!!.setText("")
                amnt = 0
                methodtype = "11"

                bankList!!.setText("")
                llbank!!.visibility = View.GONE
                aepsaddmoney_btn!!.visibility = View.VISIBLE

                bankname = ""
                BankId = 0
                infoOpensForm = true
            } else {
                toastValidationMessage(this, Stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Shows msg above a list of statement rows in a cancelable dialog. MINI may be an array of
     * rows or a single row object. Any other value leaves the list without an adapter, so only msg
     * appears. Each row needs DATE, TXNTYP, AMT and NAR; a missing key throws JSONException to the
     * caller before the dialog is shown.
     */
    @Throws(JSONException::class)
    private fun ministatementdialog(msg: String, detail: JSONObject) {
        val dialog = Dialog(this, R.style.DialogSlideAnim)
        val minstatementarr = ArrayList<MINIStatemntGese>()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ministm_fragment_layout)
        dialog.setCancelable(true)
        val productDetail = dialog.findViewById<ListView>(R.id.product_listview)
        val Close = dialog.findViewById<ImageView>(R.id.image_close)
        val minimsg = dialog.findViewById<TextView>(R.id.tv_msg)
        productDetail.dividerHeight = 1
        if (detail["MINI"] is JSONArray) {
            val rows = detail.getJSONArray("MINI")
            for (i in 0 until rows.length()) {
                val MiniObj = rows.getJSONObject(i)

                val ppGese = MINIStatemntGese()
                ppGese.date = MiniObj.getString("DATE")
                ppGese.txntyp = MiniObj.getString("TXNTYP")
                ppGese.amount = MiniObj.getString("AMT")
                ppGese.narration = MiniObj.getString("NAR")
                minstatementarr.add(ppGese)
            }
        } else if (detail["MINI"] is JSONObject) {
            val MiniObj = detail.getJSONObject("MINI")
            val ppGese = MINIStatemntGese()
            ppGese.date = MiniObj.getString("DATE")
            ppGese.txntyp = MiniObj.getString("TXNTYP")
            ppGese.amount = MiniObj.getString("AMT")
            ppGese.narration = MiniObj.getString("NAR")
            minstatementarr.add(ppGese)
        }
        if (minstatementarr.size > 0) {
            val adapter = MiniStatement(this, R.layout.ledger_custom_row, minstatementarr)
            productDetail.adapter = adapter
        }

        minimsg.text = msg

        Close.setOnClickListener { dialog.dismiss() }

        productDetail.isTextFilterEnabled = true

        dialog.show()
    }

    /**
     * Back always returns to HomePage with FLAG_ACTIVITY_CLEAR_TOP, which brings an existing
     * HomePage in the task forward and clears the activities above it. It passes backpage=home and
     * finishes this screen, so a form in progress is dropped.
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
     * Adjusts the form for the chosen transaction type. Cash withdrawal shows the amount field.
     * Balance enquiry and mini statement hide and clear it, so amnt becomes 0 at Confirm. Each of
     * the three shows the bank row and sets methodtype, which AepsCheckout sends as MT.
     */
    private fun onRadioButtonClicked(position: Int) {
        if (position == cashwithdrawpos) {
            txnaction!!.text = "Cash Withdraw"
            etamt.visibility = View.VISIBLE
            trbankdetails!!.visibility = View.VISIBLE
            bankList!!.visibility = View.VISIBLE
            methodtype = "9"
            bankList!!.requestFocus()
        } else if (position == balanceinqpos) {
            txnaction!!.text = "Balance Enquiry"
            etamt.visibility = View.GONE
            trbankdetails!!.visibility = View.VISIBLE
            bankList!!.visibility = View.VISIBLE
            methodtype = "10"
            etamt.setText("")
            bankList!!.requestFocus()
        } else if (position == Ministatementpos) {
            txnaction!!.text = "Mini Statement"
            etamt.visibility = View.GONE
            trbankdetails!!.visibility = View.VISIBLE
            bankList!!.visibility = View.VISIBLE
            methodtype = "11"
            etamt.setText("")
            bankList!!.requestFocus()
        } else if (position == 0) {
            methodtype = "9"
            etamt.setText("")
            sp_trntype!!.setSelection(0)
            aepsaddmoney_btn!!.visibility = View.VISIBLE
            buttonConfirm!!.visibility = View.GONE
            et_uid!!.setText("")
            pset_mobile!!.setText("")
            bankList!!.setText("")
            bankname = ""
            BankId = 0
            amnt = 0
            PSRDCI = ""
            pset_mobile!!.setText("")
            psserviceOption!!.setSelection(0)
            llbank!!.visibility = View.GONE
            et_uid!!.requestFocus()
            infoOpensForm = true
        }

    }

    /**
     * Routes results by request code. For INFO and CAPTURE, only RESULT_OK with data is processed,
     * and a cancel or failure shows a retry message. The onboarding code 999 is reported to the
     * server in both the OK and the non-OK case. A non-OK result for any other code, 100 from the
     * settings screen included, shows the generic message; an OK result for other codes does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PSRD_SERVICE_CAPTURE) {
                if (data != null) {
                    // Got Success Response
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == PSRD_SERVICE_INFO) {
                if (data != null) {
                    // Got Device Info Successfully
                    onRDServiceInfoResponse(data)
                }


            }else if (requestCode == 999) {
                onmerchantonboardResponse(data)


            }
        } else {
            if (requestCode == PSRD_SERVICE_CAPTURE) {
                toastValidationMessage(
                    this,
                    "Fingerprint capture failed! , please try again",
                    R.drawable.error
                )
            } else if (requestCode == PSRD_SERVICE_INFO) {
                toastValidationMessage(
                    this,
                    "Service Discovery Failed! , please try again",
                    R.drawable.error
                )
            }else if (requestCode == 999) {
              onmerchantonboardResponse(data)
            }
            else {
                toastValidationMessage(
                    this,
                    "Something went wrong! , please try again", R.drawable.error
                )
            }
        }
    }



    /**
     * Reads the status, response code and message extras from the onboarding screen. It shows the
     * message on success and always reports the outcome through UpdateMemberOnboard. Missing
     * status and code fall back to false and 0. With no data at all it reports status false, code
     * 1 and "Empty Data".
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if(data != null) {
            val status = data.getBooleanExtra(
                "status",
                false
            ) // status is true when the onboarding succeeded

            val response = data.getIntExtra("response", 0)
            // response code



            val message = data.getStringExtra("message") // message is the response message

            if (status) {
                toastValidationMessage(
                    this,
                    message, R.drawable.success
                )
            }
            UpdateMemberOnboard(status,response,message!!)
        }else{
            UpdateMemberOnboard(false,1,"Empty Data")
        }
    }


    /**
     * Posts the onboarding outcome together with the stored Refno and requestpera. The text fields
     * are html-encoded so that their quotes and angle brackets stay inside their XML elements. For
     * example, a requestpera of {"pId":"7"} is sent as {&quot;pId&quot;:&quot;7&quot;}. The
     * boolean status goes as the text true or false.
     */
    private fun UpdateMemberOnboard(status: Boolean, rc: Int, msg: String) {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this,
                resources.getString(R.string.checkinternet), R.drawable.error
            )
        } else {
            showProgressDialog(this)

            val method = "PSAadharpay_MemberOnboardUpdate"
            // Mobile number and SMS password are trimmed of every leading and trailing character
            // at or below a space, which includes control characters.
            val str =
                "<MRREQ><REQTYPE>PSAMOU</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                    .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd()
                    .trim { it <= ' ' } + "</SMSPWD><STATUS>" + status + "</STATUS><RC>" + rc +
                        "</RC><MSG>" + TextUtils.htmlEncode(msg) + "</MSG><REFNO>" + TextUtils.htmlEncode(Refno) +
                        "</REFNO><REQUEST>" + TextUtils.htmlEncode(requestpera) + "</REQUEST></MRREQ>"
            val request = soapRequestdata(str, method)!!

            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())    // posting binary data
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                // The JSON reply sits inside the SOAP envelope and is cut from the
                                // first "{" to the last "}". Example: <x>{"MRRESP":{...}}</x>
                                // yields {"MRRESP":{...}}. Without braces, substring throws and
                                // the catch shows the generic error. The other network calls below
                                // extract the reply the same way.
                                val jsonObj = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jso = JSONObject(jsonObj)

                                // MRRESP carries STCODE and STMSG, which every set...Response
                                // handler reads.
                                val Jobjt = jso.getJSONObject("MRRESP")
                                setUpdateMemberOnboardResponse(Jobjt)
                                // The response handlers catch their own exceptions, so this close
                                // still runs when a handler fails.
                                closeProgressDialog()

                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSAeps,
                                    resources.getString(R.string.error_occured), R.drawable.error
                                )

                            }

                        }
                    }

                    override fun onError(anError: ANError) {

                        // Only a non-zero errorCode is logged, the case the inner comment marks as
                        // a server error. Every error closes the progress dialog and shows the
                        // same toast.
                        if (anError.errorCode != 0) {
                            // received error from server
                            Log.d(
                                "PayUMoneySDK Sample",
                                anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PSAeps,
                            resources.getString(R.string.error_occured), R.drawable.error
                        )
                    }
                })
        }
    }
    /**
     * Shows STMSG as a plain toast on STCODE 0 and as an error dialog otherwise. A malformed reply
     * is only logged, and the user sees no message.
     */
    private fun setUpdateMemberOnboardResponse(responseObject: JSONObject) {
        try {
            val Stcode = responseObject.getInt("STCODE")
            val Stmsg = responseObject.getString("STMSG")

            if (Stcode == 0) {



                    Toast.makeText(this, responseObject.getString("STMSG"), Toast.LENGTH_LONG)
                        .show()

            } else {
                toastValidationMessage(this, responseObject.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Asks the server for onboarding parameters, sending only the stored mobile number and SMS
     * password. The reply goes to setGetMemberOnboardperaResponse, which launches the onboarding
     * screen.
     */
    private fun GetMemberOnboardpera() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this,
                resources.getString(R.string.checkinternet), R.drawable.error
            )
        } else {
            showProgressDialog(this)

            val method = "PSAadharpay_MemberOnboard"
            val str =
                "<MRREQ><REQTYPE>PSAMO</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                    .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd()
                    .trim { it <= ' ' } + "</SMSPWD></MRREQ>"

            val request = soapRequestdata(str, method)!!

            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())    // posting binary data
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonObj = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jso = JSONObject(jsonObj)

                                val Jobjt = jso.getJSONObject("MRRESP")
                                setGetMemberOnboardperaResponse(Jobjt)
                                closeProgressDialog()

                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSAeps,
                                    resources.getString(R.string.error_occured), R.drawable.error
                                )

                            }

                        }
                    }

                    override fun onError(anError: ANError) {

                        if (anError.errorCode != 0) {
                            // received error from server
                            Log.d(
                                "PayUMoneySDK Sample",
                                anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PSAeps,
                            resources.getString(R.string.error_occured), R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * On STCODE 0, STMSG must be an object with REFNO, PID, JWTKEY and MCODE. A missing key throws
     * before the screen starts, and its message is shown. REFNO is kept in Refno for the later
     * update. The onboarding screen also receives the user's mobile, stored location, firm and
     * email from ResponseString, and runs under request code 999.
     */
    private fun setGetMemberOnboardperaResponse(responseObject: JSONObject) {
        try {
            val Stcode = responseObject.getInt("STCODE")
            val Stmsg = responseObject.getString("STMSG")

            if (Stcode == 0) {

                val ppobj = responseObject.getJSONObject("STMSG")

                Refno = ppobj.getString("REFNO")

                val mintent = Intent(this, HostActivity::class.java)

                mintent.putExtra("pId",ppobj.getString("PID"));
                mintent.putExtra("pApiKey",ppobj.getString("JWTKEY"));
                mintent.putExtra("mCode",ppobj.getString("MCODE"));

                mintent.putExtra("mobile", ResponseString.getMobno())
                mintent.putExtra("lat", ResponseString.getLatitude())
                mintent.putExtra("lng", ResponseString.getLongitude())
                mintent.putExtra("firm", ResponseString.getFirm())
                mintent.putExtra("email", ResponseString.getCUemail())
                mintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(mintent, 999)

                // startActivityForResult returns at once, so requestpera is filled before the
                // onboarding result can arrive. Each extra is put into a JSON object under its
                // key. A value that fails is skipped with an error dialog, and the rest are still
                // added.
                val extras = mintent.extras

                // Keep the onboarding request parameters to report them back with the result
                val json = JSONObject()
                for (key in extras!!.keySet()) {
                    try {
                        json.put(key, extras.get(key))
                    } catch (e: Exception) {
                        toastValidationMessage(
                                this@PSAeps,
                                "Data Passing Error", R.drawable.error
                        )
                        e.printStackTrace()
                    }
                }
                requestpera = json.toString()
            } else {
                toastValidationMessage(this, responseObject.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }

    }

    /**
     * Checks PID_DATA from the capture app and asks for confirmation. An empty PID_DATA shows a
     * retry message. Otherwise the text is lowercased only for the test, so errCode="0" in any
     * letter case passes, and anything else, such as errCode="1", shows Capture Failed. On success
     * PSRDCI is html-encoded, and the OK button of the confirmation dialog runs AepsCheckout.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val bndl = data.extras
        if (bndl != null) {
            var str = ""
            PSRDCI = bndl.getString("PID_DATA", "")

            if (!PSRDCI.isEmpty()) {
                // A missing stored location is refreshed here. getlocation may fill it only later,
                // through location updates, so the checkout sends whatever ResponseString holds at
                // that moment.
                if (ResponseString.getLatitude() == "" || ResponseString.getLongitude() == "") {
                    getlocation()
                }

                var lowercase = PSRDCI.lowercase(Locale.ROOT)

                if (lowercase.contains("resp errcode=\"0\"")) {

                    try {
                        str =
                            "Please Confirm Transaction \n                Type : " + txnaction!!.getText()
                                .toString() + "" + "\n                Bank : " + bankname + "\n                 "
                        // The amount line appears only for cash withdrawal. txnaction holds the
                        // type name set by onRadioButtonClicked or the form opener.
                        if (sp_trntype!!.selectedItemPosition == cashwithdrawpos) {
                            str += "Amount : " + amnt
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }


                    // Encode exactly once, because AepsCheckout inserts PSRDCI into the RDCI
                    // element as it is, so the PID XML travels as escaped text. Example: <Resp
                    // errCode="0"/> becomes &lt;Resp errCode=&quot;0&quot;/&gt;.
                    PSRDCI = TextUtils.htmlEncode(PSRDCI)

                    toastdialog(this, str, R.drawable.ic_dialog_info)

                } else {
                    toastValidationMessage(this, "Capture Failed", R.drawable.error)
                }


            } else {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
            }

        }

    }

    /**
     * Checks RD service readiness from the INFO result. RD_SERVICE_INFO containing NOTREADY shows
     * a device status error, and an empty value shows a second error. Otherwise infoOpensForm
     * chooses between opening the form and starting capture.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bndl = data.extras
        if (bndl != null) {
            val details = bndl.getString("DEVICE_INFO", "")
            val rdsId = bndl.getString("RD_SERVICE_INFO", "")

            Log.i(
                "",
                "onRDServiceInfoResponse: Device Info: \n" +
                        "                    Device = " + details + "    \n" +
                        "                    RDService = " + rdsId
            )
// The NOTREADY match is case-sensitive and may occur anywhere in the service info text.
if(rdsId != null && rdsId.contains("NOTREADY")) {
    toastValidationMessage(
        this@PSAeps,
        getString(R.string.rdservicestatus), R.drawable.error
    )
}else
{
    val rdStatus = bndl.getString("RD_SERVICE_INFO", "")
if (rdStatus.isNullOrEmpty()){
    toastValidationMessage(
        this@PSAeps,
        getString(R.string.rdservicestatusother), R.drawable.error
    )
}else{
            // The INFO round trip runs twice per transaction. While infoOpensForm is true, a ready device
            // only reveals the transaction form, preselects cash withdrawal and clears infoOpensForm. The
            // next INFO result, from Confirm, goes to the else branch and starts the fingerprint
            // capture. A successful checkout sets infoOpensForm back to true.
            if(infoOpensForm)
            {
                // The form opens only when the bank section is still hidden and at least one bank
                // has loaded. Otherwise nothing changes and infoOpensForm stays true.
                if(llbank!!.visibility==View.GONE && bankArray!!.size>0)
                {
                    aepsaddmoney_btn!!.visibility=View.GONE
                    buttonConfirm!!.visibility=View.VISIBLE
                    sp_trntype!!.visibility=View.VISIBLE
                    llbank!!.visibility=View.VISIBLE
                    // selectedItemPosition reflects setSelection at once, so the type text, amount
                    // field and MT "9" are set here without waiting for the spinner listener.
                    sp_trntype!!.setSelection(cashwithdrawpos)
                    if (sp_trntype!!.selectedItemPosition == cashwithdrawpos) {
                        txnaction!!.text = "Cash Withdraw"
                        etamt.visibility=View.VISIBLE
                        methodtype = "9"
                    }
                    infoOpensForm=false
                }
            }
            else
            {
                // Builds the CAPTURE intent for the same device package. If the device info
                // carries an additional_info block, the text between its opening and closing tags
                // is copied into CustOpts. Example: ...<additional_info><Param name="a"
                // value="b"/></additional_info>... gives <CustOpts><Param name="a"
                // value="b"/></CustOpts>. Without the block CustOpts stays empty. An extraction
                // error is only logged, and capture still starts.
                try {
                    val PSRD_SERVICE_CAPTUREIntent =
                        Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                    PSRD_SERVICE_CAPTUREIntent.setPackage(PSRD_SERVICE_PACKAGE)
                    packageManager.queryIntentActivities(
                        PSRD_SERVICE_CAPTUREIntent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                    var additional_info = ""
                    try {
                        val device_info = bndl.getString("DEVICE_INFO", "")
                        if (device_info.contains("<additional_info>")) {
                            additional_info =
                                device_info.substring(device_info.indexOf("<additional_info>") + "<additional_info>".length)
                            additional_info =
                                additional_info.substring(0, additional_info.indexOf("</additional_info>"))
                            additional_info = "" + additional_info
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // The PidOptions attributes are fixed; only the CustOpts content varies from
                    // device to device.
                    PSRD_SERVICE_CAPTUREIntent.putExtra(
                        "PID_OPTIONS",
                        "<PidOptions ver=\"1.0\">" +
                                "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" " +
                                "pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" " +
                                "posh=\"UNKNOWN\"/>" +
                                "<CustOpts>" + additional_info + "</CustOpts>" +
                                "</PidOptions>"
                    )
                    // open fingerprint capture intent
                    startActivityForResult(
                        Intent.createChooser(
                            PSRD_SERVICE_CAPTUREIntent,
                            "Select app for fingerprint capture"
                        ),
                        PSRD_SERVICE_CAPTURE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
            }
        } else {
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Wraps an HTML body fragment in a page with fixed styles, loads it into a new WebView and
     * prints it once loading finishes. The fragment is inserted as given, so it must already be
     * valid HTML.
     */
    private fun npdoWebViewPrin(StableStrDt: String) {
        mWebView = WebView(this)
        mWebView!!.setWebViewClient(object : WebViewClient() {

            // Printing waits for onPageFinished, because the print adapter renders what the
            // WebView has loaded. mWebView is released after the job is handed over.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(view)
                mWebView = null
            }

            // Returning false lets the WebView load any link itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {


                return false
            }

        })


        val stHTml =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                    "<head><title></title>" +
                    "<style type=\"text/css\">\n" +
                    " body {" +
                    "font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n }\n" +
                    ".auto-style2 { text-align: justify; }\n" +
                    ".auto-style4 {" +
                    "text-align: right;height: 2px;margin-top: 0px; }\n" +
                    "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" +
                    "\u200B.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n}\n" +
                    ".newStyle2 {\n" +
                    "border-collapse: collapse;\n }\n" +
                    "</style>" +
                    "<script type=\"text/javascript\"></script>\n</head>\n" +
                    "<body onload=\"gotoHtml()\">\n" +
                    StableStrDt +
                    "</body>\n</html>"

        mWebView!!.loadDataWithBaseURL(null, stHTml, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
    }

    /**
     * Sends the WebView to the system print dialog as a job named Document with default
     * attributes. The print service is obtained from API 19, and the WebView print adapter from
     * API 21.
     */
    private fun createWebPrintJob(webView: WebView) {

        var printManager: PrintManager? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = this
                .getSystemService(Context.PRINT_SERVICE) as PrintManager
        }

        var printAdapter: PrintDocumentAdapter? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            val jobName = "Document"
            printManager!!.print(
                jobName, printAdapter!!,
                PrintAttributes.Builder().build()
            )
        }

    }

    /**
     * Encodes the UTF-8 bytes of the string with Base64.DEFAULT, which wraps lines and ends with a
     * newline. For example, "abc" becomes "YWJj" followed by a newline.
     */
    fun encodeBase64(encodeMe: String): String {
        val data = encodeMe.toByteArray()

        return Base64.encodeToString(data, Base64.DEFAULT)
    }


    /**
     * Turns a receipt reply into a printed page. STMSG must be an object; each field is trimmed of
     * surrounding whitespace and control characters and handed to doWebViewPrin. The total is AMT
     * plus CCF as doubles: AMT "100" and CCF "10" give 110.0, printed as "110.0". A non-numeric
     * amount or a missing key throws into the catch, which only logs it.
     */
    private fun setreceiptresponse(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            if (stcode == 0) {
                if (jsonObject["STMSG"] is JSONObject) {
                    val ppobj = jsonObject.getJSONObject("STMSG")

                    val total = ppobj.getString("AMT").toDouble() + ppobj.getString("CCF").toDouble()
                    val FRNM = ppobj.getString("FRNM").trim { it <= ' ' }
                    val TRNID = ppobj.getString("TRNID").trim { it <= ' ' }
                    val TRNTYP = ppobj.getString("TRNTYP").trim { it <= ' ' }
                    val TRNDATE = ppobj.getString("TRNDATE").trim { it <= ' ' }
                    val BKNM = ppobj.getString("BKNM").trim { it <= ' ' }
                    val CMOBNO = ppobj.getString("CMOBNO").trim { it <= ' ' }
                    val UIDVID = ppobj.getString("UIDVID").trim { it <= ' ' }
                    val BRNO = ppobj.getString("BRNO").trim { it <= ' ' }
                    val STATUS = ppobj.getString("STATUS").trim { it <= ' ' }
                    val AMT = ppobj.getString("AMT").trim { it <= ' ' }
                    val CCF = ppobj.getString("CCF").trim { it <= ' ' }
                    var totalAmount = total.toString()
                    val ABLAmount = ppobj.getString("ABL").trim { it <= ' ' }
                    doWebViewPrin(
                        FRNM,
                        TRNID,
                        TRNTYP,
                        TRNDATE,
                        BKNM,
                        CMOBNO,
                        UIDVID,
                        BRNO,
                        STATUS,
                        AMT,
                        CCF,
                        totalAmount,
                        ABLAmount
                    )
                } else {
                    toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
                }
            } else {
                toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a receipt page from fixed HTML pieces, one table row per value, in this order:
     * member, transaction ID, type, date, bank, customer number, Aadhaar, bank reference,
     * available balance, status, amount, fee and total. It loads the page into a new WebView,
     * which starts a print job once the page finishes. Values are concatenated into the HTML as
     * given.
     */
    private fun doWebViewPrin(
        FRNM: String,
        TRNID: String,
        TRNTYP: String,
        TRNDATE: String,
        BKNM: String,
        CMOBNO: String,
        UIDVID: String,
        BRNO: String,
        STATUS: String,
        AMT: String,
        CCF: String,
        totalAmount: String,
        ABLAmount: String
    ) {
        mWebView = WebView(this)
        mWebView!!.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(view)
                mWebView = null
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {


                return false
            }

        })
        val final_print_string_header =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>AEPS</title>"
        val style = "<style type=\"text/css\">" +
                "body {" +
                "font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;" +
                "}" +
                ".auto-style2 {" +
                "text-align: justify;" +
                "}" +
                ".auto-style4 {" +
                "text-align: right;" +
                "height: 2px;" +
                "margin-top: 0px;" +
                "}" +
                "tr {" +
                "border-bottom: 1px solid black;" +
                "border-collapse: collapse;" +
                "}" +
                "\u200B.newStyle1 {" +
                "font-family: Georgia, \"Times New Roman\", Times, serif;" +
                "}" +
                ".newStyle2 {" +
                "border-collapse: collapse;" +
                "}" +
                "</style></head>"
        val header = "<body >" +
                "<table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr>" +
                "<td style=\"border-bottom: none\"><table >" +
                "<tr><td class=\"auto-style2\">&nbsp;</td>" +
                "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/AEPS_Logo.png\" style=\"height:70px;width:auto;\" />" +
                "</td></tr></table></td></tr>" +
                "<tr><td>" +
                "<table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;" +
                "margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">" +
                "<tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td>"


        val member = "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">" +
                FRNM +
                "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val trn_id =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">" +
                    ":</td><td id=\"txtTrnID\" colspan=\"1\">" +
                    TRNID +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val trns_type =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:" +
                    "</td><td id=\"txtTrnType\">" +
                    TRNTYP +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val trnd_ate =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:" +
                    "</td><td id=\"txtTrnDate\">" +
                    TRNDATE +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val bank =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td>" +
                    "<td id=\"txtBankName\" colspan=\"1\">" +
                    BKNM +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val cust_no =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td >" +
                    "<td id=\"txtMobileNo\" colspan=\"1\">" +
                    CMOBNO +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val adhar =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td>" +
                    "<td id=\"txtAadhaarNo\" colspan=\"1\">" +
                    UIDVID +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val ref_no =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td>" +
                    "<td id=\"txtBankRefNo\" colspan=\"1\">" +
                    BRNO +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val avail_able_bal =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"auto-style2\">:</td>" +
                    "<td id=\"txtBankRefNo\" colspan=\"1\">" +
                    ABLAmount +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val satus =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td>" +
                    "<td id=\"txtStatus\">" +
                    STATUS +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val amount =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td>" +
                    "<td id=\"txtAmount\">" +
                    AMT +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val conv_fees =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtSCharge\">" +
                    CCF +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>"
        val total_amount =
            "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">" +
                    totalAmount +
                    "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>"
        val footer = "</table></td></tr>" +
                "<tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">" +
                "Thanks for your Business !" +
                "</span> </font></td></tr></table></body></html>"

        // Each row piece begins by closing the row opened by the piece before it, and total_amount
        // closes the last one. The pieces form valid rows only when joined in exactly this order.
        val final_print_string =
            final_print_string_header + style + header + member + trn_id + trns_type + trnd_ate + bank + cust_no + adhar + ref_no +
                    avail_able_bal + satus + amount + conv_fees + total_amount + footer

        mWebView!!.loadDataWithBaseURL(null, final_print_string, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
    }


    /**
     * Requests the bank list with the stored mobile number and SMS password; the reply goes to
     * setBanklistResponse. When offline, only a message is shown and bankArray stays as it was, so
     * the add-money button keeps rejecting until onCreate runs again.
     */
    private fun getBankList_2() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this,
                resources.getString(R.string.checkinternet), R.drawable.error
            )
        } else {
            showProgressDialog(this)
            val method = "PSAadharpay_GetBankList"
            val str = "<MRREQ><REQTYPE>PSAGBL</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd()
                .trim { it <= ' ' } + "</SMSPWD></MRREQ>"
            val request = soapRequestdata(str, method)!!

            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())    // posting binary data
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonObj = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jso = JSONObject(jsonObj)

                                val Jobjt = jso.getJSONObject("MRRESP")
                                setBanklistResponse(Jobjt)
                                closeProgressDialog()

                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSAeps,
                                    resources.getString(R.string.error_occured), R.drawable.error
                                )

                            }
                        }
                    }

                    override fun onError(anError: ANError) {
                        // handle error
                        if (anError.errorCode != 0) {
                            // received error from server
                            Log.d(
                                "PayUMoneySDK Sample",
                                anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PSAeps,
                            resources.getString(R.string.error_occured), R.drawable.error
                        )
                    }
                })
        }
    }



    /**
     * Sends the transaction built from the form state: MT from methodtype, the encoded Aadhaar
     * number, BankId as BIIN, the encoded bankname, amnt, the already-encoded PSRDCI, the stored
     * location and the encoded customer mobile. For a balance enquiry, MT is 10 and AMT is 0. The
     * reply goes to setAEPSCheckoutResponse, which resets the form on success.
     */
    private fun AepsCheckout() {


        if (!isInternetConnected(this)) {
            toastValidationMessage(
                this,
                resources.getString(R.string.checkinternet), R.drawable.error
            )
        } else {
            showProgressDialog(this)
            val method = "PSAadharpay_Checkout"
            val str = "<MRREQ><REQTYPE>PSACO</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd()
                .trim { it <= ' ' } +
                    "</SMSPWD><MT>" + methodtype + "</MT><UID>" + TextUtils.htmlEncode(et_uid!!.getText().toString()) + "</UID><BIIN>" +
                    BankId + "</BIIN><BNM>" + TextUtils.htmlEncode(bankname) + "</BNM><AMT>" + amnt + "</AMT>" +
                    "<RDCI>" + PSRDCI + "</RDCI><LAT>" +
                    ResponseString.getLatitude() + " </LAT><LNG>" + ResponseString.getLongitude() + "</LNG>" +
                    "<CUMOBILENO>" + TextUtils.htmlEncode(pset_mobile!!.getText().toString()) + "</CUMOBILENO></MRREQ>"

            val request = soapRequestdata(str, method)!!


            AndroidNetworking.post("https://www.rechargeportal.example/mRechargeWSA/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request.toByteArray())    // posting binary data
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonObj = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jso = JSONObject(jsonObj)

                                val Jobjt = jso.getJSONObject("MRRESP")
                                setAEPSCheckoutResponse(Jobjt)
                                closeProgressDialog()

                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(
                                    this@PSAeps,
                                    resources.getString(R.string.error_occured), R.drawable.error
                                )

                            }
                        }
                    }

                    override fun onError(anError: ANError) {
                        // handle error
                        if (anError.errorCode != 0) {
                            // received error from server
                            Log.d(
                                "PayUMoneySDK Sample",
                                anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail
                            )
                        }
                        closeProgressDialog()
                        toastValidationMessage(
                            this@PSAeps,
                            resources.getString(R.string.error_occured), R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * Handles every request code the same way. If all entries of PERMISSIONS are now granted, the
     * location is read; otherwise the settings dialog appears, even when only one of the two was
     * refused.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS)) {


            getlocation()

        } else {
            displayNeverAskAgainDialog()
        }

    }

    /**
     * Reads the location only when both fine and coarse permissions are granted. It picks the best
     * provider for coarse accuracy without cost, including disabled providers, and uses that
     * provider's last known fix when there is one. With no last fix, it switches to
     * EasyLocationUtility and narrows PERMISSIONS to fine location before asking for updates.
     */
    @SuppressLint("MissingPermission")
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this@PSAeps, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this@PSAeps, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            criteria = Criteria()
            criteria!!.accuracy = Criteria.ACCURACY_COARSE
            criteria!!.isCostAllowed = false
            // get the best provider (GPS or Network)
            provider = locationManager!!.getBestProvider(criteria!!, false)!!
            assert(provider != null)

            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {
                // Example: a fix at 12.5, 77.25 is stored as the strings "12.5" and "77.25"
                // through string concatenation.
                latitude = "" + location!!.latitude
                longitude = "" + location!!.longitude
                ResponseString.setLongitude(longitude)
                ResponseString.setLatitude(latitude)
            } else {
                // No last known location: fall back to location updates
                locationUtility = EasyLocationUtility(this@PSAeps)
                PERMISSIONS = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                requestPermission(PERMISSIONS)
            }
        }
    }

    /**
     * If a permission is still missing, asks through PermissionHelper with request code 5000. A
     * full grant comes back through onPermissionsGranted, which calls this method again and so
     * reaches the other branch. Once granted, it checks the device location settings with code 1
     * and takes updates until the first fix. That fix is stored like a last known location and
     * stops further updates; a failed request leaves the stored location unchanged.
     */
    private fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(this, *permissions)) {
            permissionHelper = PermissionHelper.Buildernew().with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()
            permissionHelper!!.requestPermissions()
        } else {
            if (locationUtility!!.permissionIsGranted()) {
                val settings_code = 1 //for any gps related stuff set a unique code
                locationUtility!!.checkDeviceSettings(settings_code)
                locationUtility!!.getCurrentLocationUpdates(object : LocationRequestCallback {
                    override fun onLocationResult(location: Location) {
                        longitude = location.longitude.toString()
                        latitude = location.latitude.toString()
                        ResponseString.setLongitude(longitude)
                        ResponseString.setLatitude(latitude)
                        locationUtility!!.stopLocationUpdates()

                    }

                    override fun onFailedRequest(result: String) {
                    }

                })
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button opens this app's details page in
     * system settings under request code 100, whose return onActivityResult handles with the other
     * codes.
     */
    private fun displayNeverAskAgainDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(
            "All Permissions are required for app to work properly. Please permit the permission through "
                    + "Settings screen.\n\nSelect Permissions -> Enable permission"
        )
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
     * Compares counts only. When as many permissions were accepted as PERMISSIONS holds,
     * requestPermission runs again to start location updates; a partial grant does nothing.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: java.util.ArrayList<String>?) {
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: java.util.ArrayList<String>?) {
        TODO("Not yet implemented")
    }

    /**
     * Confirmation dialog for a captured transaction. OK closes it and calls AepsCheckout on this
     * activity, whatever context c is; cancel only closes it. The dialog is not cancelable, so one
     * of the two buttons must be pressed. Only a ClassCastException while building it is caught.
     */
    fun toastdialog(c: Context, msg: String?, icon: Int) {
        try {
            val ad = Dialog(c)
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE)
            ad.setContentView(R.layout.toast_logout_back)
            ad.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val decline = ad.findViewById<Button>(R.id.btn_cancel)
            val txt_errormsg = ad.findViewById<TextView>(R.id.txt_errormsg)
            val btn_ok = ad.findViewById<Button>(R.id.btn_ok)
            val h_imageView = ad.findViewById<ImageView>(R.id.error_icon)
            h_imageView.setBackgroundResource(icon)
            txt_errormsg.text = msg

            btn_ok.setOnClickListener {
                ad.dismiss()
                AepsCheckout()
            }
            decline.setOnClickListener { ad.dismiss() }
            ad.setCancelable(false)
            ad.show()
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
