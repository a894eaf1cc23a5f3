/*
 * Runs a card bill-payment screen that checks four input fields, sends a bill request through
 * CommonWebservice, shows the returned card info in a yes/no dialog, and sends the payment request
 * with the same fields only when the user taps yes. Both requests are tag strings that carry
 * latitude and longitude read from ResponseString. This activity fills those values from location
 * fixes when ResponseString holds no coordinates yet. onCreate either asks for permission (code 1)
 * or calls getLocation, which registers this activity for updates; onLocationChanged keeps the
 * values current and onDestroy stops the updates.
 */
package com.nornenix

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure
import com.nornenix.BeansLib.ResponseString
import com.nornenix.interface_.WebCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * Implementing LocationListener lets getLocation pass this activity straight to
 * requestLocationUpdates, so fixes arrive in onLocationChanged below.
 */
class NPIPCreditCardActivity : MainActivity(), LocationListener {
    var npcreditsubmit_btn: Button? = null
    var np_etcreditcardno: EditText? = null
    var np_etmobno: EditText? = null
    var np_etcredithname: EditText? = null
    var np_etamount: EditText? = null
    /**
     * Assigned only inside getLocation; it stays null when that method never runs, which is why
     * onDestroy uses a safe call.
     */
    protected var locationManager: LocationManager? = null
    /**
     * Set to true in getLocation once the GPS provider is found enabled.
     */
    var canGetLocation = false
    var isGPSEnabled = false
    var isNetworkEnabled = false
    /**
     * Latest fix held as doubles here and copied into ResponseString as strings, which is where
     * both requests read them from.
     */
    var latitude = 0.0
    var longitude = 0.0
    var location: Location? = null
    var accurcy = 0.0
    /**
     * Declared as Long but converted to Float when passed as the minimum distance to
     * requestLocationUpdates.
     */
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters
    /**
     * 1000 * 60 * 1 = 60000 milliseconds between updates.
     */
    private val MIN_TIME_BW_UPDATES = (1000 * 60 * 1 // 1 minute
            ).toLong()
    var credit_Number = ""
    var credit_Name = ""
    var credit_custMobno = ""
    var credit_amount = ""
    var credit_lattitude = ""
    var credit_longitude = ""
    /**
     * Filled from STMSG of a successful bill request and shown as the first line of the confirm
     * dialog.
     */
    var credit_stmsg = ""
    /**
     * Re-parsed on each tap only when the amount field is non-empty; an empty field is caught by
     * its own branch before the amount <= 0 check is reached.
     */
    var amount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npip_credit_card)
        // The action bar colour comes from a string in ResponseString, parsed with
        // Color.parseColor, which accepts forms such as #RRGGBB.
        val colr = Color.parseColor(ResponseString.getNpcolour())
        val colorDrawable = ColorDrawable(colr)
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        npcreditsubmit_btn = findViewById(R.id.npcreditsubmit_btn)
        np_etcreditcardno = findViewById(R.id.np_etcreditcardno)
        np_etmobno = findViewById(R.id.np_etmobno)
        np_etcredithname = findViewById(R.id.np_etcredithname)
        np_etamount = findViewById(R.id.np_etamount)
        // Location is looked up only when both stored latitude and longitude are empty; if either
        // already holds a value, this screen neither asks for permission nor reads a fix.
        if (ResponseString.getNplatitude().length == 0) {
            if (ResponseString.getNplongitue().length == 0) {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (!NPhasPermissions(permissions)) {
                    // Request code 1. Once both are granted, onRequestPermissionsResult calls
                    // getLocation; until then LAT/LNG may go out empty.
                    ActivityCompat.requestPermissions(this, permissions, 1)
                } else {
                    getLocation()
                }
            }
        }
        // Checks run in order and the first failure shows one toast and stops. For example, a
        // 14-digit card number gives the length message, and a 2-letter name gives the same
        // message as an empty name. The mobile number is only checked for being non-empty.
        npcreditsubmit_btn!!.setOnClickListener {
            if (np_etamount!!.text.toString().length != 0) {
                // toInt parses the raw field text, so the value compared against zero below is
                // whatever integer the user typed.
                amount = np_etamount!!.text.toString().toInt()
            }
            if (np_etcreditcardno!!.text.toString().length == 0) {
                toastValidationMessagenew(
                    this@NPIPCreditCardActivity,
                    resources.getString(R.string.npplsentercradno),
                    R.drawable.nperror
                )
            } else if (np_etcreditcardno!!.text.toString().length < 15) {
                toastValidationMessagenew(
                    this@NPIPCreditCardActivity,
                    resources.getString(R.string.npplsentercradnolength),
                    R.drawable.nperror
                )
            } else if (np_etcredithname!!.text.toString().length == 0) {
                toastValidationMessagenew(
                    this@NPIPCreditCardActivity,
                    resources.getString(R.string.np_plsentercradholdername),
                    R.drawable.nperror
                )
            } else if (np_etcredithname!!.text.toString().length < 3) {
                toastValidationMessagenew(
                    this@NPIPCreditCardActivity,
                    resources.getString(R.string.np_plsentercradholdername),
                    R.drawable.nperror
                )
            } else if (np_etmobno!!.text.toString().length == 0) {
                toastValidationMessagenew(
                    this@NPIPCreditCardActivity,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.nperror
                )
            } else if (np_etamount!!.text.toString().length == 0) {
                toastValidationMessagenew(
                    this@NPIPCreditCardActivity,
                    resources.getString(R.string.nppls_amt),
                    R.drawable.nperror
                )
            } else if (amount <= 0) {
                toastValidationMessagenew(
                    this@NPIPCreditCardActivity,
                    resources.getString(R.string.np_plsentercrectamnt),
                    R.drawable.nperror
                )
            } else {
                // Passing every check sends only the bill request; the payment is sent later from
                // the dialog's yes button.
                sendBillRequest()
            }
        }
    }
    /**
     * Called only from the positive button of the dialog built in sendBillRequest. It reads the
     * fields again at that moment and sends the same tags as the bill request, but with REQTYPE
     * NPWAIPCCBP and method NPWA_IPCCBillPayment.
     */
    private fun sendPayment() {
        val creditno = np_etcreditcardno!!.getText().toString()
        val creditname = TextUtils.htmlEncode(np_etcredithname!!.getText().toString())
        val creditno_mob = TextUtils.htmlEncode(np_etmobno!!.getText().toString())
        // The typed name and mobile go into the tag string XML-escaped.
        CommonWebservice(
            "<REQTYPE>NPWAIPCCBP</REQTYPE>" +
                    "<CCN>$creditno</CCN>" +
                    "<CCNM>$creditname</CCNM>" +
                    "<CMOBNO>$creditno_mob</CMOBNO>" +
                    "<AMT>" + np_etamount!!.getText() + "</AMT>" +
                    "<LAT>" + ResponseString.getNplatitude() + "</LAT>" +
                    "<LNG>" + ResponseString.getNplongitue() + "</LNG>",
            "NPWA_IPCCBillPayment", "AppService.asmx",
            this@NPIPCreditCardActivity, object : WebCallback {
                @Throws(JSONException::class)
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    // STCODE 0 means success. getInt and getString throw JSONException when the
                    // key is absent, which is why the callback declares @Throws.
                    if (jsonObject.getInt("STCODE") == 0) {
                        closeProgressDialog()
                        toastValidationMessagenew(
                            this@NPIPCreditCardActivity,
                            jsonObject.getString("STMSG"),
                            R.drawable.npsuccess
                        )

                        // The fields are cleared only after a successful payment; on failure they
                        // keep their text so the user can resubmit.
                        np_etcreditcardno!!.setText("")
                        np_etcredithname!!.setText("")
                        np_etamount!!.setText("")
                        np_etmobno!!.setText("")
                    } else {
                        closeProgressDialog()
                        toastValidationMessagenew(
                            this@NPIPCreditCardActivity,
                            jsonObject.getString("STMSG"), R.drawable.nperror
                        )
                    }
                }
            })
    }
    /**
     * First step of the two-step flow. Its request matches sendPayment's except for REQTYPE
     * NPWAIPCCBR and the method NPWA_IPCCBillRequest, and its success reply drives the confirm
     * dialog.
     */
    private fun sendBillRequest() {
        val creditno = np_etcreditcardno!!.text.toString()
        val creditname = TextUtils.htmlEncode(np_etcredithname!!.text.toString())
        val creditno_mob = TextUtils.htmlEncode(np_etmobno!!.text.toString())
        CommonWebservice(
            "<REQTYPE>NPWAIPCCBR</REQTYPE>" +
                    "<CCN>" + creditno + "</CCN>" +
                    "<CCNM>" + creditname + "</CCNM>" +
                    "<CMOBNO>" + creditno_mob + "</CMOBNO>" +
                    "<AMT>" + np_etamount!!.text + "</AMT>" +
                    "<LAT>" + ResponseString.getNplatitude() + "</LAT>" +
                    "<LNG>" + ResponseString.getNplongitue() + "</LNG>",
            "NPWA_IPCCBillRequest",
            "AppService.asmx",
            this@NPIPCreditCardActivity,
            object : WebCallback {
                @Throws(JSONException::class)
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    // The progress dialog is closed in both branches before anything else is
                    // shown.
                    if (jsonObject.getInt("STCODE") == 0) {
                        closeProgressDialog()
                        credit_stmsg = jsonObject.getString("STMSG")
                        // The message joins STMSG with the current field text. For example, STMSG
                        // "Visa" with amount 500 gives "Card Info : Visa", then the card number,
                        // name and mobile lines, ending with "Amount : 500".
                        val builder: AwesomeInfoDialog = AwesomeInfoDialog(this@NPIPCreditCardActivity)
                            .setTitle(ResponseString.getNpappname())
                            .setMessage(
                                "Card Info : " + credit_stmsg + "" + "\nCard No : " +
                                        "" + np_etcreditcardno!!.getText()
                                    .toString() + "\nName : " + np_etcredithname!!.getText()
                                    .toString() + "\nMobile No : " + np_etmobno!!.getText()
                                    .toString() + "\nAmount : " + np_etamount!!.getText()
                            )
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_yes_button))
                            .setNegativeButtonText(getString(R.string.dialog_no_button))
                            .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setNegativeButtonTextColor(R.color.white)
                            .setPositiveButtonClick(Closure {
                                // Yes sends the payment with the same field values the dialog just
                                // showed. No is given an empty action, so no request is sent.
                                sendPayment()
                            })
                            .setNegativeButtonClick(Closure {
                            })
                        builder.show()

                    } else {
                        closeProgressDialog()
                        toastValidationMessagenew(
                            this@NPIPCreditCardActivity,
                            jsonObject.getString("STMSG"), R.drawable.nperror
                        )
                    }
                }
            })
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes to NPHomePage with extra backpage = home, finishes this screen, and plays a
        // slide-in-from-left transition.
        startActivity(Intent(this, NPHomePage::class.java).putExtra("backpage", "home"))
        finish()
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
    /**
     * Reads providers from the system LocationManager, seeds the values from a last known fix, and
     * registers for updates so onLocationChanged keeps them current. It runs from onCreate when
     * permission is already held, or from onRequestPermissionsResult once permission is granted.
     */
    fun getLocation() {
        try {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

            //  getting GPS status
            isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

            //  getting network status
            isNetworkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // With GPS off, only the settings alert is shown; the network provider is skipped too,
            // even if it is enabled, because the whole lookup lives in the else branch.
            if (!isGPSEnabled) {

                // GPS provider is not enabled
                showSettingsAlert()
            } else {
                canGetLocation = true

                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // The network provider is tried first: this registers for its updates, then
                    // copies its last known fix, if any, into the fields and ResponseString.
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        location =
                            locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            latitude = location!!.latitude
                            longitude = location!!.longitude
                            accurcy = location!!.accuracy.toDouble()
                            ResponseString.setNplongitue(longitude.toString())
                            ResponseString.setNplatitude(latitude.toString())
                            ResponseString.setNpaccuracy(accurcy.toString())
                        }
                    }
                }

                // If GPS enabled, get latitude/longitude using GPS Services
                if (isGPSEnabled) {
                    // GPS is queried only when no network fix was found. For example, network
                    // enabled with a cached fix leaves location non-null, so GPS updates are never
                    // requested.
                    if (location == null) {
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this
                        )
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            location =
                                locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            if (location != null) {
                                latitude = location!!.latitude
                                longitude = location!!.longitude
                                accurcy = location!!.accuracy.toDouble()
                                ResponseString.setNplongitue(longitude.toString())
                                ResponseString.setNplatitude(latitude.toString())
                                ResponseString.setNpaccuracy(accurcy.toString())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including the SecurityException thrown when location permission is
            // missing, is printed and dropped, leaving ResponseString unchanged.
            e.printStackTrace()
        }
    }
    /**
     * Offers the system location settings screen. Nothing here calls getLocation again when the
     * user returns, so enabling GPS takes effect only on a later lookup.
     */
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(this)

        // Setting Dialog Title
        alertDialog.setTitle("GPS settings")

        // Setting Dialog Message
        alertDialog
            .setMessage("GPS is not enabled. Do you want to go to settings menu?")

        // On pressing Settings button
        alertDialog.setPositiveButton(
            "Settings"
        ) { dialog, which ->
            val intent = Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS
            )
            // ACTION_LOCATION_SOURCE_SETTINGS opens the device's own location settings page.
            startActivity(intent)
        }

        // on pressing cancel button
        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }

    /**
     * Each update's latitude and longitude are written to ResponseString.
     */
    override fun onLocationChanged(location: Location) {
        // Only latitude and longitude are refreshed here; accuracy is written to ResponseString
        // only from the last known fixes read in getLocation.
        longitude = location.longitude
        latitude = location.latitude
        ResponseString.setNplatitude(latitude.toString())
        ResponseString.setNplongitue(longitude.toString())
    }

    /**
     * The default LocationListener implementation calls the single-location overload above for
     * each entry, so batched fixes update the same values.
     */
    override fun onLocationChanged(locations: MutableList<out Location>) {
        super.onLocationChanged(locations)
    }

    /**
     * These overrides call the interface or activity defaults and add no behaviour of their own.
     */
    override fun onFlushComplete(requestCode: Int) {
        super.onFlushComplete(requestCode)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // getLocation runs only for request code 1, with a non-empty result where every permission
        // was granted. Granting just one of the two leaves the coordinates empty.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            getLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The updates requested in getLocation stop with this screen.
        locationManager?.removeUpdates(this)
    }

    /**
     * Below Lollipop it returns true without checking. Otherwise it returns false at the first
     * permission not granted, and true when every permission is granted or the array is empty.
     */
    private fun NPhasPermissions(permission: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (perm in permission) {
                if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }
}
