/*
 * Serves as an entry screen that another app starts with session, location, colour and service
 * extras. It checks those extras and then either forwards to the page for the requested service or
 * shows a two-column grid of menu tiles that the user's rights allow. Launch values are copied
 * into ResponseString, where this class and later pages read them back. onCreate requests the app
 * menu, setmenuright stores the returned rights and dispatches on the service type, and
 * getOtherlist builds the grid from three parallel lookup arrays filtered by those rights. Every
 * exit goes through logout, which hands mastext back to the caller as the activity result.
 */
package com.nornenix

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.BeansLib.HomepageGeSe
import com.nornenix.BeansLib.MenuDetail
import com.nornenix.BeansLib.ResponseString
import com.nornenix.adpter.AdapterHomeIcon
import com.nornenix.interface_.WebCallback

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

import org.json.JSONObject

/**
 * Builds on MainActivity and uses its CommonWebservice, toastValidationMessagenew and the fields
 * mastext, hgese and the menu label fields.
 */
class NPHomePage : MainActivity() {

    /**
     * Holds the codes split from MRIGHTS. It is assigned only in setmenuright, so reading it
     * before a success reply throws UninitializedPropertyAccessException.
     */
    lateinit var menuCode:Array<String>
    /**
     * Holds icon ids packed in the same slot order as the menu names in setFunctions, which
     * assigns it before use.
     */
    lateinit var drawableFetch:IntArray
    /**
     * Holds the tiles shown in the grid. It stays null until onCreate or setmenuright assigns an
     * empty list, and getOtherlist dereferences it with !!.
     */
    var OtherlistArray:ArrayList<HomepageGeSe>?=null
    /**
     * Maps a menu code such as "901" to its label and icon id. setHashMap fills it, and
     * setFunctions reads it.
     */
    var RTMenuDefault: HashMap<String, MenuDetail>? = null
    /**
     * setHashMap reuses this for each entry it creates, so afterwards it points at the last
     * MenuDetail added.
     */
    var rt_md:MenuDetail?=null
    /**
     * Holds the raw comma-separated rights string from the most recent success reply.
     */
    var menuright:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_home_page)
        val intent = intent
       // Extras are read and validated only when the launch carries "sesionkey". Without it,
       // mastext is set to an exit message, the checks are skipped and loading continues with
       // whatever ResponseString already holds.
       if (intent.hasExtra("sesionkey")) {
            if (intent == null) {
                mastext = "Please provide parameter"
                onBackPressed()
            } else {
                // A missing extra is read as "", so the empty checks below catch it as well.
                ResponseString.setNpsesionkey(intent.getStringExtra("sesionkey").orEmpty())
                ResponseString.setNpacceskey(intent.getStringExtra("accesskey").orEmpty())
                ResponseString.setNpappname(intent.getStringExtra("app_name").orEmpty())
                ResponseString.setNplatitude(intent.getStringExtra("Latitude").orEmpty())
                ResponseString.setNplongitue(intent.getStringExtra("Longitude").orEmpty())
                ResponseString.setNpaccuracy(intent.getStringExtra("Accuracy").orEmpty())
                ResponseString.setNpurl(intent.getStringExtra("URL").orEmpty())
                ResponseString.setNpcolour(intent.getStringExtra("Colour").orEmpty())
                ResponseString.setNpServicetype(intent.getStringExtra("Sertype").orEmpty())
                // ATstatus defaults to false when absent, and false always leads to a menu request
                // below.
                if(intent.hasExtra("ATstatus")){
                    ResponseString.setnpATSStatus(intent.getBooleanExtra("ATstatus",false))
                }
                else{
                    ResponseString.setnpATSStatus(false)
                }
                ResponseString.setnpversion(6)
            }
            // The first missing value found sets the message that is returned and opens the exit
            // prompt. The later checks and the rest of onCreate are skipped.
            if (ResponseString.getNpsesionkey() == "") {
                mastext = "Please provide sessionId"
                return onBackPressed()
            } else if (ResponseString.getNpacceskey() == "") {
                mastext = "Please provide accessKey"
                return onBackPressed()
            } else if (ResponseString.getNpappname() == "") {
                mastext = "Please provide app name"
                return onBackPressed()
            } else if (ResponseString.getNplatitude() == "") {
                mastext = "Please provide latitude"
                return onBackPressed()
            } else if (ResponseString.getNplongitue() == "") {
                mastext = "Please provide longitude"
                return onBackPressed()
            } else if (ResponseString.getNpaccuracy() == "") {
                mastext = "Please provide geo location"
                return onBackPressed()
            } else if (ResponseString.getNpcolour() == "") {
                mastext = "Please provide Colour"
                return onBackPressed()
            }
           else if (ResponseString.getNpServicetype() == "") {
               mastext = "Please select service"
               return onBackPressed()
           }
        } else
        {
            mastext="User exit from services"
        }
        val layout = findViewById<LinearLayout>(R.id.npllcontainer)
        // Color.parseColor throws IllegalArgumentException on text it cannot read, so Colour must
        // look like "#1E88E5", "#FF1E88E5" or a colour name it knows.
        layout.setBackgroundColor(Color.parseColor(ResponseString.getNpcolour()))
        // There are three cases. ATstatus true with a service type, or ATstatus false, requests
        // the menu from the server. ATstatus true with an empty service type makes no request and
        // reuses the rights already stored in ResponseString.
        if(ResponseString.getnpATSStatus() && ResponseString.getNpServicetype()!=""){
            // The request and its callback are the same in both requesting branches, and the JSON
            // reply always goes to setmenuright.
            CommonWebservice("<REQTYPE>NPWAGAM</REQTYPE>","NPWA_GetAppMenu","AppService.asmx",this@NPHomePage,object : WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    setmenuright(jsonObject)
                }
            })
        }
        else if(!ResponseString.getnpATSStatus()){
            CommonWebservice("<REQTYPE>NPWAGAM</REQTYPE>","NPWA_GetAppMenu","AppService.asmx",this@NPHomePage,object : WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    setmenuright(jsonObject)

                }
            })
        }
        else{
            val MenuRight=ResponseString.getNPRights()
            // The grid is built only when at least one stored code exists. With none, the screen
            // keeps its empty layout.
            if(MenuRight.isNotEmpty()) {
                OtherlistArray = ArrayList()
                getOtherlist()
            }
        }
    }
    /**
     * Handles the menu reply. STCODE 0 means success, and MRIGHTS "101,901" becomes ["101","901"].
     * Codes are later compared exactly, so "101, 901" keeps the space and "901" would not match. A
     * missing key or a non-integer STCODE throws JSONException, which is caught below and shown as
     * a generic toast.
     */
    private fun setmenuright(jsonObject: JSONObject)
    {
        try
        {
            if (jsonObject.getInt("STCODE") == 0)
            {
                menuright=jsonObject.getString("MRIGHTS")
                menuCode=menuright.split(",").toTypedArray()
                hgese= HomepageGeSe()
                // Rights must be stored before getOtherlist runs, because setFunctions reads them
                // back from ResponseString.
                ResponseString.setNPRights(menuCode)
                // Each matching service type starts its page with pagenm "Home", then finishes
                // this screen. The two AEPS types instead send a second request first.
                if (ResponseString.getNpServicetype()==resources.getString(R.string.npelectricityserviceid)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }

                // This if starts a new chain, so a match on the electricity id above is still
                // followed by checks against the ids below.
                if (ResponseString.getNpServicetype()==resources.getString(R.string.billpaysertype)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }

                else if (ResponseString.getNpServicetype()==resources.getString(R.string.nplandserviceid)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if (ResponseString.getNpServicetype()==resources.getString(R.string.npgasserviceid)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if (ResponseString.getNpServicetype()==resources.getString(R.string.npinsuranceid)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if (ResponseString.getNpServicetype()==resources.getString(R.string.nploanser)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if (ResponseString.getNpServicetype()==resources.getString(R.string.npwaterid)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if (ResponseString.getNpServicetype()==resources.getString(R.string.nppostpaid)){
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if(ResponseString.getNpServicetype()==resources.getString(R.string.npaeps)){
                    // Both AEPS service types send the same 2FA status request. Only the label
                    // passed on differs, and it picks the page opened later.
                    CommonWebservice("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus", "AppService.asmx", this@NPHomePage, object : WebCallback{
                        override fun WebCallback(jsonObject: JSONObject) {
                            SetAEPSAgent2FAStatus(jsonObject,resources.getString(R.string.aeps))

                        }
                    }
                    )
                }
                else if (ResponseString.getNpServicetype()==resources.getString(R.string.npaadharsertpe)){
                    CommonWebservice("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus", "AppService.asmx", this@NPHomePage, object : WebCallback{
                        override fun WebCallback(jsonObject: JSONObject) {
                            SetAEPSAgent2FAStatus(jsonObject,resources.getString(R.string.aadharpay))

                        }
                    }
                    )
                }
            else if(ResponseString.getNpServicetype()==resources.getString(R.string.npkyc))
            {
                val intent = Intent(this, NPEditeProfile::class.java)
                intent.putExtra("pagenm","Home")
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                finish()
            }
                else if(ResponseString.getNpServicetype()==resources.getString(R.string.npfastag))
                {
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if(ResponseString.getNpServicetype()==resources.getString(R.string.nplpggas))
                {
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if(ResponseString.getNpServicetype()==resources.getString(R.string.otherutilitysertype))
                {
                    val intent = Intent(this, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm","Home")
                    // Only this branch adds "otherpagenm", carrying the other-utility label.
                    intent.putExtra("otherpagenm",resources.getString(R.string.otherutility))
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if(ResponseString.getNpServicetype()==resources.getString(R.string.settingsertype))
                {
                    val intent = Intent(this, NPSettingsList::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if(ResponseString.getNpServicetype()==resources.getString(R.string.txt_npkyc))
                {
                    val intent = Intent(this, NPEditeProfile::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                else if(ResponseString.getNpServicetype()==resources.getString(R.string.reportsertype))
                {
                    val intent = Intent(this, NPReportList::class.java)
                    intent.putExtra("pagenm","Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                // This runs after the dispatch on every success reply, whichever branch matched,
                // and fills the grid from the rights just stored.
                OtherlistArray = ArrayList()
                getOtherlist()
            }
            else
            {
                // A non-zero STCODE shows the server's STMSG with the error icon.
                toastValidationMessagenew(this@NPHomePage,jsonObject.getString("STMSG"), R.drawable.nperror)
            }
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
            toastValidationMessagenew(this@NPHomePage,"Something goes wrong", R.drawable.nperror)
        }
    }
    /**
     * Opens the AEPS flow from the 2FA status reply. TFAS 0 opens NPAeps or NPAdharpay directly,
     * chosen by pagenm. TFAS 1 and 2 open NPAepsFAAuthentication with AANO, AMNO as "Mob", pagenm
     * as nextpagenm, and Method "10" or "11". Any other TFAS, or a pagenm matching neither label
     * under 0, leaves the screen as it is.
     */
    private fun SetAEPSAgent2FAStatus(jsonObject: JSONObject, pagenm:String)
    {
        try {
            if (jsonObject.getInt("STCODE") == 0)
            {
                // All three fields are read before the when, so a reply missing AANO or AMNO
                // throws even for TFAS 0. Errors here are only printed, with no toast, unlike
                // setmenuright.
                val TFAS=jsonObject.getInt("TFAS")
                val AANO=jsonObject.getString("AANO")
                val AMNO=jsonObject.getString("AMNO")
                when(TFAS){
                    0->{
                        if(pagenm==resources.getString(R.string.aeps)) {
                            val intent = Intent(this, NPAeps::class.java)
                            intent.putExtra("pagenm", "Home")
                            startActivity(intent)
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                            finish()
                        }
                        else if(pagenm==resources.getString(R.string.aadharpay)){
                            val intent = Intent(this, NPAdharpay::class.java)
                            intent.putExtra("pagenm","Home")
                            startActivity(intent)
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                            finish()
                        }
                    }
                    1->{
                        val intent = Intent(this, NPAepsFAAuthentication::class.java)
                        intent.putExtra("pagenm","Home")
                        intent.putExtra("nextpagenm",pagenm)
                        intent.putExtra("AANO",AANO)
                        intent.putExtra("Mob",AMNO)
                        intent.putExtra("Method","10")
                        startActivity(intent)
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        finish()
                    }
                    2->{
                        val intent = Intent(this, NPAepsFAAuthentication::class.java)
                        intent.putExtra("pagenm","Home")
                        intent.putExtra("nextpagenm",pagenm)
                        intent.putExtra("AANO",AANO)
                        intent.putExtra("Mob",AMNO)
                        intent.putExtra("Method","11")
                        startActivity(intent)
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        finish()
                    }
                }
            }
            else {
                toastValidationMessagenew(this@NPHomePage, jsonObject.getString("STMSG"), R.drawable.nperror)
            }
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
    }
    /**
     * Rebuilds the tiles only when the list is empty, so an already filled list is shown again
     * unchanged. Both callers assign a new ArrayList first, which the !! needs.
     */
    private fun getOtherlist() {
        if (OtherlistArray!!.size==0) {
            setHashMap()
            setFunctions()
        }
        val adapterHome = OtherlistArray?.let { AdapterHomeIcon(this, it) }
        // The grid has two columns, so five tiles fill three rows with the last one alone.
        findViewById<RecyclerView>(R.id.other_recycler_view).layoutManager= GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.other_recycler_view).itemAnimator= DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.other_recycler_view).adapter= adapterHome
    }

    /**
     * Uses exact, case-sensitive string equality, so "0901" does not match "901".
     */
    private fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }
    /**
     * Pairs label, icon and code by index across three arrays. All three must list the same 13
     * entries in the same order, or icons land on the wrong labels, or a shorter array throws
     * ArrayIndexOutOfBoundsException. Index 9, for example, pairs the report label with
     * R.drawable.icnp_report under "901".
     */
    private fun setHashMap() {
        RTMenuDefault=HashMap<String, MenuDetail>()
        val rt_m=addedRTHomeList()
        for (i in rt_m.indices){
            rt_md= MenuDetail()
            rt_md!!.menuName=rt_m[i]
            rt_md!!.imageId=RTDrwableListThemeDefault()[i]
            RTMenuDefault!![RTMenuCode()[i]]=rt_md!!
        }
    }
    /**
     * Packs the allowed entries to the front. With rights ["101","901"], slot 0 gets the utility
     * label and icon, slot 1 gets the report pair, and slots 2 to 12 stay null or 0. Codes in the
     * rights that are not in RTMenuCode are ignored.
     */
    private fun setFunctions(){
        val rt_m=addedRTHomeList()
        val menuname= arrayOfNulls<String>(rt_m.size)
        drawableFetch= IntArray(RTDrwableListThemeDefault().size)
        var slot=0
        for (i in rt_m.indices) {
            // Rights are read once per entry. An empty array matches nothing, which leaves only
            // the settings tile.
            val MenuRight =ResponseString.getNPRights()
            if (checkArray(MenuRight, RTMenuCode()[i])) {
                val md = RTMenuDefault!![RTMenuCode()[i]]
                menuname[slot] = md!!.menuName
                drawableFetch[slot] = md.imageId
                slot++
            }
        }
        // menuname has one slot per menu entry, so slots past the last filled one stay null and
        // are skipped below.
        val sizeOfArray = menuname.size
        OtherlistArray = ArrayList<HomepageGeSe>()

        for (k in 0 until sizeOfArray)
        {
            // A slot is skipped if its name is null or its icon id is 0.
            if (menuname[k] != null && drawableFetch[k] != 0 )
            {
                hgese = HomepageGeSe()
                hgese.name = menuname[k]!!
                hgese.id = drawableFetch[k]
                OtherlistArray!!.add(hgese)
            }
        }
        // The settings tile is always appended last, whatever the rights are.
        hgese = HomepageGeSe()
        hgese.name = resources.getString(R.string.npsettings)
        hgese.id = R.drawable.npsettings
        OtherlistArray!!.add(hgese)
    }
    /**
     * Besides returning the labels, this writes each one into the matching inherited field. The
     * order must match RTMenuCode and RTDrwableListThemeDefault.
     */
    fun addedRTHomeList(): Array<String> {
        billpayment = resources.getString(R.string.utility)
        otherbillpayment = resources.getString(R.string.npotherutility)
        wallet = resources.getString(R.string.wallet)
        npipcreditcard = resources.getString(R.string.txt_npipcreditcard)
        aeps = resources.getString(R.string.aeps)
        aadharpay = resources.getString(R.string.aadharpay)
        miniatm = resources.getString(R.string.miniatm)
        cms = resources.getString(R.string.cms)
        paytmupi= resources.getString(R.string.paytmupi)
        report = resources.getString(R.string.report)
        npkyc = resources.getString(R.string.txt_npkyc)
        npselfbank = resources.getString(R.string.txt_npmybank)
        npfundsettlement = resources.getString(R.string.txt_npsettlemnet)



        return arrayOf(billpayment, otherbillpayment,
            wallet, npipcreditcard, aeps, aadharpay, miniatm, cms, paytmupi,report,npkyc,npselfbank,npfundsettlement)
    }
    /**
     * Codes line up only by position. Index 7 is "181", paired with the cms label, and index 8 is
     * "171", paired with paytmupi.
     */
    fun RTMenuCode(): Array<String> {
        return arrayOf("101","111","121","131","141","151","161","181","171","901","501","502","503")
    }
    fun RTDrwableListThemeDefault(): IntArray {
        return intArrayOf(R.drawable.icnp_utilityservice,R.drawable.icnp_other,R.drawable.icnp_wallet, R.drawable.icnp_creditcard,
            R.drawable.icnp_aeps, R.drawable.np_adhar, R.drawable.icnp_atm, R.drawable.icnp_cms,R.drawable.icnp_paytmupi,R.drawable.icnp_report,
            R.drawable.icnp_kyc,R.drawable.icnp_bank,R.drawable.icnp_fund)
    }
    /**
     * Runs on every resume, including the first one right after onCreate.
     */
    override fun onResume()
    {
        super.onResume()
        // The checks short-circuit, so a later check is skipped once an earlier one returns true.
        if (checkRootMethod1() || checkRootMethod2() || checkRootMethod3()) {
            mastext = "This device is rooted. You can't use this app."
            Toast.makeText(this, mastext, Toast.LENGTH_LONG).show()
            logout()
        }
    }
    /**
     * Shows the exit confirmation, and onCreate also calls it when validation fails. "No" only
     * closes the dialog. "Yes" sends the session-close request and calls logout from its callback,
     * which returns mastext as set at that moment.
     */
    override fun onBackPressed()
    {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage("Do you want to exit?")
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(
                android.R.string.yes,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    CommonWebservice("<REQTYPE>NPWASC</REQTYPE>","NPWA_SessionClose","AppService.asmx",this@NPHomePage,object : WebCallback {
                        override fun WebCallback(jsonObject: JSONObject) {
                            logout()
                        }
                    })
                }).create().show()

    }
    /**
     * Ends the screen with RESULT_OK. Calling super.onBackPressed uses the default back handling
     * directly and skips the confirmation dialog above.
     */
    fun logout()
    {
        val returnIntent = Intent()
        returnIntent.putExtra("msg", mastext)
        // The "msg" extra carries mastext back to the calling app.
        setResult(RESULT_OK, returnIntent)
        finish()
        // This runs after finish, and by then the activity is already finishing.
        super.onBackPressed()
    }
    private fun checkRootMethod1(): Boolean {
        // Build.TAGS can be null, which the check below treats as not rooted.
        val buildTags = Build.TAGS
        return buildTags != null && buildTags.contains("test-keys")
    }

    /**
     * Checks a fixed list of su and Superuser paths and returns true at the first one that exists.
     */
    private fun checkRootMethod2(): Boolean {
        val paths = arrayOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )

        for (path in paths) {
            if (File(path).exists()) {
                return true
            }
        }

        return false
    }


    // Treats the device as rooted when "which su" prints a path
    private fun checkRootMethod3(): Boolean {
        // process is declared outside the try so the finally block can destroy it. Any Throwable,
        // such as an IOException when the which binary is absent, yields false.
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val `in` = BufferedReader(InputStreamReader(process.inputStream))
            `in`.readLine() != null
        } catch (t: Throwable) {
            false
        } finally {
            process?.destroy()
        }

    }

}
