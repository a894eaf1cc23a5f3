/*
 * Serves as the base activity for screens that share a right-side navigation drawer, and also
 * holds static and instance helpers that other screens call. setContentView places each subclass
 * layout inside the drawer frame and then runs the no-argument onCreate, which binds the header
 * views, builds the drawer and wires its clicks. Balance and sync items run network tasks in
 * place, and every other item is broadcast through LocalBroadcastManager for a receiver to handle.
 * Many fields are static, so the header TextViews, the one progress dialog and ErrorSMSPin are
 * shared by whichever instance set them last. The remaining helpers build SOAP envelopes for
 * Volley, read cached operators, members, groups, patterns and states from DatabaseHelper cursors,
 * convert images and files to and from Base64, and render HTML receipts in a WebView for printing.
 */
package com.norvalia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AdapterLib.DrawerListAdapter;
import com.norvalia.AsyncLib.AsyncSendToken;
import com.norvalia.AsyncLib.AsynctaskGroupList;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskOperatorList;
import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.AsyncLib.AsynctaskPaymentMode;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.BeansLib.drawer_listview_item;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.InterfaceLib.ListCallback;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.operatorListCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasePage extends AppCompatActivity {
    /**
     * One dialog reference shared by every caller of showProgressDialog. Each call replaces it, so
     * closeProgressDialog and showProgressDialogrunng only ever see the most recently created
     * dialog.
     */
    static ProgressDialog progressDialog;
    public static int count;
    /**
     * Static so that setOnlyBalance and updateHomeUI can write the toolbar balance without an
     * instance. It points at the view bound by the most recent onCreate, and it is null until one
     * has run.
     */
    static TextView bal;
    static TextView tvmembertype;
    /**
     * Drawer header views, bound in onCreate and refreshed by setOnlyBalance. Being static, they
     * belong to whichever activity ran onCreate last.
     */
    static TextView name, userbal, userdisc, userOutstanding, edit;
    static TextView tvtitle;
    static TextView tvtoolpaymentrequest;
    public static HashMap<String, Integer> PaymentModeList;
    /**
     * checkSMSPin sets ErrorSMSPin to the message for the last failed check. A passing check does
     * not clear it, so read it only after checkSMSPin has returned false.
     */
    public static String ErrorSMSPin = "", footer_url = "https://www.paysite.example";
    public static boolean isUpperDeckAvailable;
    /**
     * Initial timeout in milliseconds (60 seconds) that every DefaultRetryPolicy built in this
     * class uses for its Volley requests.
     */
    public static int connectTimeout = 60000;
    public ListView mDrawerList;
    public static int permissionNessasory = 0;
    public static final int MG_Intent_Code = 1236, RESULT_CODE_ERROR = 1000;
    LinearLayout lltitle, homefregment;
    ImageView draw, notificationhome;
    RelativeLayout layout_whatsapp;
    /**
     * setmDrawerList rebuilds this list each time onCreate runs. The list order is the order in
     * which the drawer shows its items.
     */
    ArrayList<drawer_listview_item> drawerArray;
    drawer_listview_item drawerlist;
    DrawerListAdapter adapter;
    /**
     * These tasks are fields rather than locals so that each chained callback in the sync branch
     * can reach the next task, which is assigned after the callback object is created.
     */
    AsynctaskPatternList patternListTask;
    AsynctaskGroupList groupListTask;
    AsynctaskMemberList memberListTask;
    AsynctaskNewsTicker newsTask;
    AsynctaskPaymentMode payAsynctask;
    /**
     * Many helpers reassign db to a new DatabaseHelper for the context they are passed, so it
     * refers to whichever helper ran last.
     */
    DatabaseHelper db;
    SessionManage session;
    /**
     * Holds the receipt WebView while its page loads. onPageFinished sets it back to null once the
     * print job has been started.
     */
    private WebView mWebView;
    public DrawerLayout fullLayout;

    private NavigationView navigationView;

    Intent move;

    /**
     * Localised menu titles loaded in onCreate. setmDrawerList uses them as item titles, and the
     * click handler compares a tapped row's text with the same string resources.
     */
    String balance, collection, contactus, settings, syncUser, logout, share, rateus, ctc, news,Complain;

    @Override
    public void setContentView(int layoutResID) {
        // The drawer frame is inflated first, and the subclass layout is then inflated into its
        // activity_content container with attachToRoot true. This makes the screen's own views
        // children of the frame.
        fullLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.basexml, null);
        FrameLayout activityContainer = fullLayout.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        // The whole frame becomes the content view before onCreate runs. This is why the
        // no-argument onCreate comes last: its findViewById calls can only find the header and
        // drawer views once the frame is attached.
        super.setContentView(fullLayout);
        this.onCreate();
    }

    /**
     * This overload takes no parameter and is separate from the framework's onCreate(Bundle). It
     * runs from setContentView each time a subclass sets its layout, so every such call binds the
     * views and rebuilds the drawer again.
     */
    protected void onCreate() {

        // The titles must be read before setmDrawerList runs, because it uses them. The two
        // complaint titles are stored in Constants instead of instance fields.
        balance = getResources().getString(R.string.balance);
        collection = getResources().getString(R.string.nav_collection);
        Constants.complaint = getResources().getString(R.string.txt_complaint);
        Constants.complaintreport = getResources().getString(R.string.txt_complaint_status);
        settings = getResources().getString(R.string.setting);
        contactus = getResources().getString(R.string.contactus);
        syncUser = getResources().getString(R.string.syncuser);
        logout = getResources().getString(R.string.btn_logout);
        share = getResources().getString(R.string.shareapp);
        rateus = getResources().getString(R.string.rateus);
        ctc = getResources().getString(R.string.ctc_tequest);

        // A database helper is created here for this activity. Later helpers may replace it with
        // one for another context.
        db = new DatabaseHelper(BasePage.this);

        notificationhome = findViewById(R.id.notification);
        lltitle = findViewById(R.id.lltitle);
        homefregment = findViewById(R.id.hometool);

        draw = findViewById(R.id.draw);
        layout_whatsapp = findViewById(R.id.layout_whatsapp);

        // These header views are static, so assigning them here moves the shared references to
        // this activity's drawer.
        name = findViewById(R.id.header_userName);
        userbal = findViewById(R.id.userBal);
        userdisc = findViewById(R.id.userDisc);
        userOutstanding = findViewById(R.id.userOutstanding);
        edit = findViewById(R.id.header_edit);

        mDrawerList = findViewById(R.id.drawer_list);

        bal = findViewById(R.id.bal);
        tvmembertype = findViewById(R.id.txt_mtype);

        tvtitle = findViewById(R.id.title);

        // The member code is shown in brackets; for example, code AB12 becomes (AB12).
        tvmembertype.setText("(" + ResponseString.getMemberCode() + ")");
        // The member type and RT level are parsed only when the text is not empty, so an empty
        // value leaves the earlier Constants value in place. Any text that is not a number throws
        // NumberFormatException from parseInt here.
        if (!ResponseString.getMemberType().isEmpty()) {
            Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
        }
        if (!ResponseString.getRTLevel().isEmpty()) {
            Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
        }

        // The header starts with the firm name, balance, discount and outstanding amount held in
        // ResponseString at bind time. setOnlyBalance refreshes the last three later.
        name.setText(ResponseString.getFirm());
        userbal.setText(ResponseString.getBal());
        userdisc.setText(ResponseString.getCommision());
        userOutstanding.setText(ResponseString.getOutstanding());

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is found by an action name made from the package name plus
                // .EditProfile. The manifest must declare that action, or startActivity throws
                // ActivityNotFoundException.
                Intent in = new Intent(getPackageName() + ".EditProfile");
                startActivity(in);
                // The same pair of slide animations is used for both forward navigations in this
                // class, the edit-profile screen and the notification list.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        layout_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat link is the country code followed directly by the number from
                // getChatTitle(), with no space between them.
                String url = "https://wa.me/91" + ResponseString.getChatTitle();
                // ACTION_VIEW on the https link lets the system choose which installed app or
                // browser opens the chat.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer anchored on the right. The item handler later closes it with
                // Gravity.END, which is the right side in left-to-right layouts.
                fullLayout.openDrawer(Gravity.RIGHT);
            }
        });

        //set all menu item list
        setmDrawerList();

        bal.setText(ResponseString.getBal());

        // The adapter is created only after setmDrawerList has filled drawerArray. Made any
        // earlier, it would receive the list from the previous build, or null on the first run.
        adapter = new DrawerListAdapter(this, R.layout.drawer_listview_item, drawerArray);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped row is cast to LinearLayout and its title text is read back, so the
                // action is chosen by visible text rather than by position. Changing a string
                // resource or the row layout therefore changes which branch runs.
                LinearLayout selectedlayout = (LinearLayout) view;
                TextView tvTitle = selectedlayout.findViewById(R.id.title);
                String strTitle = tvTitle.getText().toString();
                // Balance branch: it closes the drawer, fetches the balance, refreshes the header
                // and then shows the result in a dialog.
                if (strTitle.equals(getResources().getString(R.string.balance))) {
                    fullLayout.closeDrawer(Gravity.END);
                    try {
                        // When offline, this branch does nothing: no request is sent and no
                        // message appears.
                        if (isInternetConnected(BasePage.this)) {

                            // The task is started through onPreExecute with the method name. Its
                            // callback reads the balance and discount from ResponseString, so it
                            // relies on the task having stored them there first.
                            AsynctaskgetBalance balanceTask = new AsynctaskgetBalance(BasePage.this, new callback() {
                                @Override
                                public void run(String result) {
                                    // For a balance of 500.00 and a discount of 2.5, the message
                                    // has two lines: Your Current Balance is 500.00, then Your
                                    // Discount is 2.5.
                                    String balanceMessage = "Your Current Balance is " + ResponseString.getBal() + "\nYour Discount is " + ResponseString.getCommision();
                                    // Refreshes the header views and tells the home screen about
                                    // the new balance before the dialog opens.
                                    updateHomeUI(BasePage.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BasePage.this);
                                    // Add the buttons
                                    builder.setMessage(balanceMessage)
                                            .setCancelable(false)
                                            .setTitle(CommonSettingGeSe.getAppName())
                                            .setIcon(R.drawable.information)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }, "", 0.0, 0, "", "", "BALANCE", "DISCOUNT", "TRUE");
                            balanceTask.onPreExecute("GetBalance");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors raised while the request is being set up are printed and reported
                        // to Crashlytics, and the drawer stays closed.
                        Crashlytics.logException(e);
                    }

                } else if (strTitle.equals(getResources().getString(R.string.syncuser))) {
                    fullLayout.closeDrawer(Gravity.END);

                    // The progress dialog is shown only while the activity is not finishing,
                    // because showing a dialog on a finishing activity's window can throw.
                    if (!isFinishing()) {
                        BasePage.showProgressDialog(BasePage.this);
                    }

                    try {
                        if (isInternetConnected(BasePage.this)) {
                            session = new SessionManage(BasePage.this);
                            // Member types 1 and 2 go through the five-step chain of pattern,
                            // group, member, payment mode and news. Every other type loads only
                            // the service list and then the news.
                            if (ResponseString.getMemberType().equals("1") || ResponseString.getMemberType().equals("2")) {

                                // The five tasks form a chain: each callback starts the next one.
                                // Every task is created before patternListTask is started below, because a
                                // callback that ran while a later field was still null would
                                // throw.
                                patternListTask = new AsynctaskPatternList(BasePage.this, new PGinterface() {
                                    @Override
                                    public void run(ArrayList<PatternGroupGeSe> result) {
                                        // The result list is ignored here; this callback only
                                        // passes control to the next task in the chain.
                                        groupListTask.onPreExecute("GetGroupList");
                                    }
                                }, "PATTERNID", "PATTERNNAME");

                                groupListTask = new AsynctaskGroupList(BasePage.this, new PGinterface() {
                                    @Override
                                    public void run(ArrayList<PatternGroupGeSe> result) {
                                        memberListTask.onPreExecute("GetMemberList");
                                    }
                                }, "GROUPID", "GROUPNAME");

                                memberListTask = new AsynctaskMemberList(BasePage.this, new MemberListCallback() {
                                    @Override
                                    public void run(ArrayList<MemebrListGeSe> result) {
                                        // Moving from the member list to payment modes; as in the
                                        // earlier steps, the list delivered to the callback is not
                                        // read.
                                        payAsynctask.onPreExecute("GetPaymentMode");
                                    }
                                }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");

                                payAsynctask = new AsynctaskPaymentMode(BasePage.this, new ListCallback() {
                                    @Override
                                    public void run(ArrayList<String> result) {
                                        newsTask.onPreExecute("GetNewsList");
                                    }
                                }, "ID", "NAME", false);

                                newsTask = new AsynctaskNewsTicker(BasePage.this, new callback() {
                                    @Override
                                    public void run(String result) {
                                        // The first broadcast tells home_bal_update receivers that
                                        // the extras carry only news: news holds the text, isBal
                                        // is false and isNews is true.
                                        Intent intent = new Intent("home_bal_update");
                                        intent.putExtra("news", result);
                                        intent.putExtra("isBal",false);
                                        intent.putExtra("isNews",true);
                                        LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(intent);
                                        //finish success
                                        Intent tokenIntent = new Intent("token_send");
                                        // token_send receivers get success_dialog set to true and
                                        // progressNeed set to false, which marks the end of the
                                        // sync chain.
                                        tokenIntent.putExtra("success_dialog", true);
                                        tokenIntent.putExtra("progressNeed", false);
                                        LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(tokenIntent);
                                    }
                                });

                                // Only this call starts the chain; each later task is started from
                                // the callback of the task before it.
                                patternListTask.onPreExecute("GetPatternList", 0);

                            } else {

                                // The news task is created before the operator task starts,
                                // because the operator callback calls newsTask once the service list
                                // arrives.
                                newsTask = new AsynctaskNewsTicker(BasePage.this, new callback() {
                                    @Override
                                    public void run(String result) {
                                        Intent intent = new Intent("home_bal_update");
                                        intent.putExtra("news", result);
                                        intent.putExtra("isBal",false);
                                        intent.putExtra("isNews",true);
                                        LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(intent);
                                        //finish success
                                        Intent tokenIntent = new Intent("token_send");
                                        tokenIntent.putExtra("success_dialog", true);
                                        tokenIntent.putExtra("progressNeed", false);
                                        LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(tokenIntent);
                                    }
                                });
                                // The operator list task is local because nothing chains into it.
                                // Its callback only starts newsTask, which already exists.
                                AsynctaskOperatorList operatorListTask = new AsynctaskOperatorList(BasePage.this, new operatorListCallback() {
                                    @Override
                                    public void run(ArrayList<OperatorListGeSe> result) {
                                        newsTask.onPreExecute("GetNewsList");
                                    }
                                }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", false);

                                // Starting the service list is the one entry point for members who
                                // are not type 1 or 2.
                                operatorListTask.onPreExecute("GetServiceList");
                            }

                        } else
                            toastValidationMessage(BasePage.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else {
                    // Every other title, including collection, the complaint items, settings,
                    // share, the optional CTC item, contact us and logout, is broadcast as
                    // drawer_menu with the title in menu_name. A registered receiver decides what
                    // each one does.
                    Intent menuIntent = new Intent("drawer_menu");
                    menuIntent.putExtra("menu_name", strTitle);
                    LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(menuIntent);
                }

            }
        });
    }

    /**
     * Refreshes the static header views, then sends home_bal_update with isBal true and isNews
     * false, so a receiver updates only its balance display and leaves the news alone.
     */
    public static void updateHomeUI(Context context) {
        //update balance
        setOnlyBalance();

        //send broadcast to home fregment
        Intent intent = new Intent("home_bal_update");
        intent.putExtra("isBal", true);
        intent.putExtra("isNews", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Copies the discount, outstanding amount and balance from ResponseString into the shared
     * views. It throws NullPointerException if no drawer activity has run onCreate yet, because
     * the views are still null.
     */
    public static void setOnlyBalance() {
        userdisc.setText(ResponseString.getCommision());
        userOutstanding.setText(ResponseString.getOutstanding());
        userbal.setText(ResponseString.getBal());
        bal.setText(ResponseString.getBal());
    }

    /**
     * Despite its name, this shows a modal AlertDialog, not a Toast. Any progress dialog is closed
     * first so that the message is not left behind it.
     */
    public static void toastValidationMessage(final Context context, String message, int icon) {
        try {
            closeProgressDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Add the buttons
            builder.setMessage(message)
                    .setTitle(CommonSettingGeSe.getAppName())
                    .setIcon(icon)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            // The dialog is stored in Constants.toastDialog, so each call replaces the reference
            // and only the newest message can be reached from there.
            Constants.toastDialog = builder.create();
            Constants.toastDialog.setCancelable(false);
            Constants.toastDialog.show();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            throw new NullPointerException();
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
            throw new IllegalStateException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dd/MM/yyyy text by hand instead of with SimpleDateFormat. Day and month are
     * padded to two digits, and the year is appended as a plain number.
     */
    public static String convertDatetoString(Date adate) {
        String date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            DecimalFormat formatter = new DecimalFormat("00");
            formatter.setRoundingMode(RoundingMode.DOWN);

            Calendar cal = Calendar.getInstance();
            cal.setTime(adate);
            int m = cal.get(Calendar.MONTH);

            // DecimalFormat 00 pads to two digits, and the month gets one added because Calendar
            // counts months from zero. For example, day 5 with Calendar month 2 becomes 05/03/
            // followed by the year.
            date = formatter.format((double) cal.get(Calendar.DAY_OF_MONTH)) + "/" + formatter.format((double) cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);

            return date;

        } catch (Exception e) {
            e.printStackTrace();
            // If an exception occurs, date is still null, so the method returns null.
            return date;
        }
    }

    /**
     * Returns the current time as dd-MM-yyyy HH:mm:ss in the default locale, the same pattern that
     * convertDateTime parses.
     */
    public static String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Returns null when the text does not match dd-MM-yyyy HH:mm:ss, because the parse error is
     * caught and only printed.
     */
    public static Date convertDateTime(String dateTime) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            date = sdf.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Removes the time of day by formatting both dates as dd/MM/yyyy and parsing them back, so the
     * comparison is by calendar day only. It returns true when cdate is today or later, and false
     * when it is before today.
     */
    public static boolean checkDate(Date cdate) throws ParseException {

        boolean DateCompare = true;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(sdf.parse(convertDatetoString(cdate)));
        c2.setTime(sdf.parse(convertDatetoString(new Date())));

        // Both calendars come from Calendar.getInstance and were parsed at midnight, so equals
        // holds exactly when the days match.
        if (c1.after(c2) || c1.equals(c2)) {
        } else
            DateCompare = false;
        return DateCompare;

    }

    /**
     * Sends the session's token through AsyncSendToken and records whether the server accepted it.
     * Offline, nothing is sent and no message is shown.
     */
    public void sendTokenToServer(final Context context, final SessionManage sessionMng, final boolean isDisplay, final boolean forceSend) throws Exception {
        db = new DatabaseHelper(context);
        try {
            if (isInternetConnected(context)) {
                AsyncSendToken request = new AsyncSendToken(context, new callback() {
                    @Override
                    public void run(String result) {
                        // STCODE 0 marks the token as sent in the session; any other code,
                        // including an error text, marks it as not sent.
                        if (ResponseString.getStcode().equalsIgnoreCase("0")) {
                            sessionMng.setTokenStatus(true);
                        } else {
                            sessionMng.setTokenStatus(false);
                        }
                        // With isDisplay set, the refresh-done dialog follows, and its Ok button
                        // reopens the home page.
                        if (isDisplay)
                            showRefereshSuccess(context);

                    }
                }, sessionMng.getToken());
                // forceSend is passed to the task unchanged along with the method name.
                request.onPreExecute("MapDeviceID", forceSend);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state. A
     * missing service, a null array or no connected network gives false.
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            NetworkInfo[] netInfo = connectivityMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    // Logs each network's state under the tag Class while it scans.
                    Log.i("Class", ni.getState().toString());
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * The custom progress_dialog layout is set after show, once the dialog has built its own
     * content, so it replaces the stock progress view inside a transparent window.
     */
    public static void showProgressDialog(Context context) {


        try {
            // Each call creates a new dialog and stores it in the shared field that
            // closeProgressDialog and showProgressDialogrunng read.
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the back key or by touching outside it, so only
            // closeProgressDialog removes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (ClassCastException e) {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }

    }

    /**
     * Returns true only while the most recently created progress dialog is on screen.
     */
    public static boolean showProgressDialogrunng() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no dialog was ever created or the current one is already hidden, so it can
     * be called on every exit path.
     */
    public static void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Wraps a request in a SOAP 1.2 envelope: the login ID and password go in the header, and the
     * request goes in an sRequest element named after sMethodName under the tempuri.org namespace.
     * For GetStateList the body becomes GetStateList, then sRequest, then the encoded text.
     */
    public String soapRequestdata(String request, String sMethodName) {
        String envelope = null;
        try {

            // URL encoding turns the request's angle brackets into %3C and %3E and spaces into +.
            // An XML request therefore travels inside sRequest as plain text rather than as nested
            // markup.
            String encodeString = URLEncoder.encode(request, "utf-8");
            envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" " + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header>"
                    + "<NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>" + ResponseString.getLoginId() + "</UserID><Password>" + ResponseString.getLoginPassword()
                    + "</Password><Version>1.0</Version></NRSoapHeader></soap:Header><soap:Body><" + sMethodName + " xmlns=\"http://tempuri.org/\"><sRequest>" + encodeString + "</sRequest></"
                    + sMethodName + "></soap:Body></soap:Envelope>";
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Returns null if encoding failed, because envelope is assigned only after encode
        // succeeds.
        return envelope;
    }

    /**
     * Turns a Volley error into a message that starts with Responsecode followed by two spaces.
     * For code 12 and a TimeoutError, the result is "12  " followed by the timeout text, a space
     * and the try-again text.
     */
    public String ErrorChecking(Context context, String Responsecode, VolleyError error) {

        String errorMsg = "";

        // Order matters: Volley's NoConnectionError is a subclass of NetworkError, so it must be
        // tested before the NetworkError branch or it would fall into that branch.
        if (error instanceof TimeoutError) {
            errorMsg = Responsecode + "  " + context.getResources().getString(R.string.timeout) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (error instanceof NoConnectionError) {
            // If a network is up, a NoConnectionError is reported as a connection error with a
            // try-again suffix. With no network at all, the message only asks the user to check
            // the connection.
            if (isInternetConnected(context))
                errorMsg = Responsecode + "  " + context.getResources().getString(R.string.connection_error) + " " + context.getResources().getString(R.string.tryAgain);
            else
                errorMsg = Responsecode + "  " + context.getString(R.string.checkinternet);
        } else if (error instanceof AuthFailureError) {
            errorMsg = Responsecode + "  " + context.getResources().getString(R.string.networkAuth) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (error instanceof ServerError) {
            errorMsg = Responsecode + "  " + context.getResources().getString(R.string.serverError) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (error instanceof NetworkError) {
            errorMsg = Responsecode + "  " + context.getResources().getString(R.string.networkError) + " " + context.getResources().getString(R.string.tryAgain);
        } else {
            errorMsg = Responsecode + "  " + context.getResources().getString(R.string.error_occured) + " " + context.getResources().getString(R.string.tryAgain);
        }

        return errorMsg;
    }

    /**
     * Stores the localised labels in Constants and returns seven of them, matching the seven
     * entries in SDMenuCode and SDDTDrwableList. wallettransfer is set but is not part of the
     * returned array.
     */
    public static String[] addedSDHomeList(Context context) {
        Constants.register = context.getResources().getString(R.string.txt_Registration);
        Constants.topup = context.getResources().getString(R.string.txt_topup);
        Constants.topuprequestlist = context.getResources().getString(R.string.topuprequestlist);
        Constants.voucher = context.getResources().getString(R.string.txt_voucher);
        Constants.voucher_summary = context.getResources().getString(R.string.txt_vouchersummary);
        Constants.mdebit = context.getResources().getString(R.string.txt_mdebit);
        Constants.wallettransfer = context.getResources().getString(R.string.txt_wallet_transfer);
        Constants.topuprequest = context.getResources().getString(R.string.topuprequest);

        return new String[]{Constants.topuprequest, Constants.register, Constants.topup, Constants.topuprequestlist, Constants.voucher, Constants.voucher_summary, Constants.mdebit};
    }

    /**
     * Returns the same seven labels in the same order as addedSDHomeList, but does not set
     * wallettransfer.
     */
    public static String[] addedDTHomeList(Context context) {
        Constants.register = context.getResources().getString(R.string.txt_Registration);
        Constants.topup = context.getResources().getString(R.string.txt_topup);
        Constants.topuprequestlist = context.getResources().getString(R.string.topuprequestlist);
        Constants.voucher = context.getResources().getString(R.string.txt_voucher);
        Constants.voucher_summary = context.getResources().getString(R.string.txt_vouchersummary);
        Constants.mdebit = context.getResources().getString(R.string.txt_mdebit);
        Constants.topuprequest = context.getResources().getString(R.string.topuprequest);

        return new String[]{Constants.topuprequest, Constants.register, Constants.topup, Constants.topuprequestlist, Constants.voucher, Constants.voucher_summary, Constants.mdebit};
    }

    /**
     * Sets many utility labels in Constants but returns only nine: prepaid, postpaid, dth, live
     * services, electricity, LPG gas, internet, landline and ecommerce. This count matches
     * RTMenuCode and RTDrwableListThemeDefault.
     */
    public static String[] addedRTHomeList(Context context) {
        Constants.prepaid = context.getResources().getString(R.string.lbl_prepaid);
        Constants.dth = context.getResources().getString(R.string.lbl_dth);
        Constants.postpaid = context.getResources().getString(R.string.lbl_postpaid);
        Constants.liveservices = context.getResources().getString(R.string.liveservices);
        Constants.electricity = context.getResources().getString(R.string.lbl_electricity);
        Constants.lpggas = context.getResources().getString(R.string.lbl_lpggas);
        Constants.internet = context.getResources().getString(R.string.lbl_internet);
        Constants.landline = context.getResources().getString(R.string.lbl_landline);
        Constants.water = context.getResources().getString(R.string.lbl_water);
        Constants.OtherUtility = context.getResources().getString(R.string.lbl_otherutility);
        Constants.insurance = context.getResources().getString(R.string.lbl_insurance);
        Constants.Emi = context.getResources().getString(R.string.lbl_emicollection);
        Constants.OtherServices = context.getResources().getString(R.string.lbl_otherservice);
        Constants.loanemi = context.getResources().getString(R.string.lbl_loanemi);
        Constants.education = context.getResources().getString(R.string.lbl_education);
        Constants.cabletv = context.getResources().getString(R.string.lbl_cabletv);
        Constants.municipal = context.getResources().getString(R.string.lbl_municipaltax);
        Constants.hospital = context.getResources().getString(R.string.lbl_hospital);
        Constants.subscription = context.getResources().getString(R.string.lbl_subscription);
        Constants.housingsociety = context.getResources().getString(R.string.lbl_housingsociety);
        // educationfee reads the same lbl_education string as education, so the two constants hold
        // equal text.
        Constants.educationfee = context.getResources().getString(R.string.lbl_education);
        Constants.gas = context.getResources().getString(R.string.lbl_gas);
        Constants.loaninstallment = context.getResources().getString(R.string.lbl_loaninstallment);
        Constants.broadmentbill = context.getResources().getString(R.string.lbl__broadbandbill);
        Constants.creaditcard = context.getResources().getString(R.string.lbl_creditcard);
        Constants.municipalser = context.getResources().getString(R.string.lbl_municiplesr);
        Constants.entertainment = context.getResources().getString(R.string.lbl_entertainment);
        Constants.ecommerce = context.getResources().getString(R.string.ecommerce);

        return new String[]{Constants.prepaid, Constants.postpaid, Constants.dth, Constants.liveservices, Constants.electricity, Constants.lpggas, Constants.internet, Constants.landline, Constants.ecommerce};
    }

    /**
     * Returns six banking labels, matching the six entries in RTBankinkCode and
     * RTDrwableListThemeBankink. topuprequest is reloaded from the same resource that the SD and
     * DT lists use.
     */
    public static String[] addedRTBankingList(Context context) {
        Constants.moneytransfer = context.getResources().getString(R.string.mtransfer);
        Constants.aeps = context.getResources().getString(R.string.aeps);
        Constants.psaadharpay = context.getResources().getString(R.string.adharpay);
        Constants.topuprequest = context.getResources().getString(R.string.topuprequest);
        Constants.pancard = context.getResources().getString(R.string.pancard);
        Constants.aepssettlement = context.getResources().getString(R.string.aepssettlement);

        return new String[]{Constants.moneytransfer, Constants.aeps, Constants.psaadharpay, Constants.topuprequest, Constants.pancard, Constants.aepssettlement};
    }

    /**
     * Seven codes, the same count as addedSDHomeList and SDDTDrwableList.
     */
    public static String[] SDMenuCode() {
        return new String[]{"210", "201", "202", "211", "204", "205", "203"};
    }

    /**
     * Seven codes, the same count as addedDTHomeList and the shared SD and DT icon list.
     */
    public static String[] DTMenuCode() {
        return new String[]{"310", "301", "302", "311", "304", "305", "303"};
    }

    /**
     * Nine codes, the same count as addedRTHomeList and RTDrwableListThemeDefault.
     */
    public static String[] RTMenuCode() {
        return new String[]{"401", "403", "402", "466", "440", "442", "445", "441", "421"};
    }

    /**
     * Six codes, the same count as addedRTBankingList and RTDrwableListThemeBankink.
     */
    public static String[] RTBankinkCode() {
        return new String[]{"415", "424", "467", "409", "436", "427"};
    }

    /**
     * Seven icons used for both the SD and DT lists, whose label arrays have the same order.
     */
    public static int[] SDDTDrwableList() {
        return new int[]{R.drawable.ic_topup, R.drawable.registration, R.drawable.ic_topuptransfer, R.drawable.ic_toprequestlist,
                R.drawable.ic_voucher, R.drawable.ic_voucher_summary, R.drawable.ic_member_debit};
    }

    /**
     * Nine icons; the first two are both ic_prepaid, one for the prepaid label and one for the
     * postpaid label.
     */
    public static int[] RTDrwableListThemeDefault() {
        return new int[]{R.drawable.ic_prepaid, R.drawable.ic_prepaid, R.drawable.ic_dth, R.drawable.ic_liveservices,
                R.drawable.ic_electricity, R.drawable.ic_gas, R.drawable.ic_broadband, R.drawable.ic_landline, R.drawable.ecommerce};
    }

    /**
     * Six icons; ic_aeps appears twice, in the second and sixth places, which line up with the
     * AEPS and AEPS settlement labels.
     */
    public static int[] RTDrwableListThemeBankink() {
        return new int[]{R.drawable.ic_moneytransfer, R.drawable.ic_aeps, R.drawable.aadharpay, R.drawable.topup, R.drawable.ic_pancard, R.drawable.ic_aeps};
    }

    /**
     * Shows the data-refreshed message after closing any progress dialog. Its Ok button starts the
     * HomePage action with backpage set to home and finishes the current screen, so context must
     * be an Activity or the cast throws.
     */
    public void showRefereshSuccess(final Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.refreshdata))
                    .setCancelable(false)
                    .setTitle(CommonSettingGeSe.getAppName())
                    .setIcon(R.drawable.success)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();

                            try {
                                Intent in = new Intent(context.getPackageName() + ".HomePage");
                                in.putExtra("backpage", "home");
                                context.startActivity(in);
                                ((Activity) context).finish();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                closeProgressDialog();

                                try {
                                    toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }
                    });
            AlertDialog dialog = builder.create();
            // The progress dialog is closed after the dialog is created and just before it is
            // shown, so the two are never on screen together.
            closeProgressDialog();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * The mandatory check takes priority. Below the mandatory version, a dialog that cannot be
     * cancelled opens the update link; below only the latest version, an ordinary message asks for
     * an update. For example, with latest 2.1 and mandatory 1.5, version 1.8 gets the soft prompt,
     * 1.4 gets the mandatory dialog, and 2.1 gets nothing.
     */
    public void checkUpdates(final Context context, double bversion) {
        boolean is_available = checkVersion(bversion);
        boolean Force_Update = checkMandatoryVersion(bversion);
        String packageName = getPackageName();
        if (Force_Update) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Please Update Application. It's Mandatory")
                        .setTitle(CommonSettingGeSe.getAppName())
                        .setIcon(R.drawable.error)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The dialog is dismissed first, then the getPath link opens
                                // through ACTION_VIEW, and the current screen stays underneath.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getPath())));
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (is_available) {
            toastValidationMessage(context, "Please Update Application", R.drawable.error);
        }
    }

    /**
     * Returns true when bversion is below the server's version: 1.2 against 1.3 gives true, and
     * 1.2 against 1.2 gives false. A server version that is not a number throws
     * NumberFormatException.
     */
    public boolean checkVersion(double bversion) {
        double version = Double.parseDouble(ResponseString.getVersion());
        boolean is_available = true;
        if (bversion >= version) {
            is_available = false;

        }
        return is_available;
    }

    /**
     * Works the same way as checkVersion, but against the mandatory version: true means bversion
     * is below it and an update is required.
     */
    public boolean checkMandatoryVersion(double bversion) {
        double mversion = Double.parseDouble(ResponseString.getMVersion());
        boolean Force_Update = true;
        if (bversion >= mversion) {
            Force_Update = false;
        }
        return Force_Update;
    }

    /**
     * Reads operator rows whose UBServices column is 1 and copies the id, name, SMS code, mode and
     * flag into beans. With isAll set, an All entry with SMS code 0 goes first, but only when at
     * least one row exists; otherwise the list is empty.
     */
    public ArrayList<OperatorListGeSe> getUtilityServices(Context context, boolean isAll) {
        db = new DatabaseHelper(context);
        ArrayList<OperatorListGeSe> servicelist = new ArrayList<OperatorListGeSe>();

        Cursor serviceCursor = db.getParticularRecord(DatabaseHelper.sqtable_OperatorList, "UBServices", "1");
        if (serviceCursor != null && serviceCursor.getCount() > 0) {
            if (isAll) {
                OperatorListGeSe objservice = new OperatorListGeSe();
                objservice.setServiceName("All");
                objservice.setSMSCode("0");
                servicelist.add(objservice);
            }

            // Using do-while after moveToFirst works here only because getCount was checked above;
            // the loop visits every row exactly once.
            serviceCursor.moveToFirst();
            do {
                String ServiceId = serviceCursor.getString(serviceCursor.getColumnIndex("ServiceID"));
                String ServiceName = serviceCursor.getString(serviceCursor.getColumnIndex("ServiceName"));
                String SMSCode = serviceCursor.getString(serviceCursor.getColumnIndex("SMSCode"));

                OperatorListGeSe objservice = new OperatorListGeSe();
                objservice.setServiceId(ServiceId);
                objservice.setServiceName(ServiceName);
                objservice.setSMSCode(SMSCode);
                objservice.setServicemode(serviceCursor.getString(serviceCursor.getColumnIndex("ServiceMode")));
                objservice.setUBFlag(serviceCursor.getInt(serviceCursor.getColumnIndex("UBServices")));
                servicelist.add(objservice);

            } while (serviceCursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows, so none is left open on the empty path.
        if (serviceCursor != null)
            serviceCursor.close();

        return servicelist;
    }

    /**
     * Passes the text 1,2,3 to getOperatorList and puts one All entry, with image 0 and empty
     * codes, before the first row. Three rows give four entries, and no rows give an empty list
     * without the All entry.
     */
    public ArrayList<OperatorListGeSe> getAllOPeratorList(Context context) {
        db = new DatabaseHelper(context);
        ArrayList<OperatorListGeSe> objlist = new ArrayList<OperatorListGeSe>();
        Cursor operatorCursor = db.getOperatorList(DatabaseHelper.sqtable_OperatorList, "1,2,3");
        if (operatorCursor != null && operatorCursor.getCount() > 0) {
            operatorCursor.moveToFirst();
            int i = 0;
            do {
                // i exists only so that the All entry is added once, before the first row.
                if (i == 0) {
                    OperatorListGeSe se = new OperatorListGeSe();
                    se.setOprImage(0);
                    se.setServiceName("All");
                    se.setSMSCode("");
                    se.setOprID("");
                    se.setServiceId("");
                    objlist.add(se);
                }

                String OprId = operatorCursor.getString(operatorCursor.getColumnIndex("OperatorID"));
                String ServiceName = operatorCursor.getString(operatorCursor.getColumnIndex("ServiceName"));
                String FunctionCode = operatorCursor.getString(operatorCursor.getColumnIndex("SMSCode"));
                String ServiceId = operatorCursor.getString(operatorCursor.getColumnIndex("ServiceID"));


                OperatorListGeSe se = new OperatorListGeSe();
                // Every real operator gets the placeholder image resource, while the All entry
                // uses 0.
                se.setOprImage(R.drawable.imagenotavailable);
                se.setServiceName(ServiceName);
                se.setSMSCode(FunctionCode);
                se.setOprID(OprId);
                se.setServiceId(ServiceId);

                objlist.add(se);
                i++;
            } while (operatorCursor.moveToNext());
        }
        if (operatorCursor != null)
            operatorCursor.close();
        return objlist;
    }

    /**
     * Posts a GSLOGO request for ServiceID. On STCODE 0 it decodes the LOGO field and saves it as
     * a JPEG under the app folder; any other code stores STMSG in ResponseString. The work runs
     * asynchronously, so nothing is returned.
     */
    public void requestForImageDownload(final Context context, final String ServiceID, final String OperatorId, String TAG) throws Exception {

        try {
            // The mobile number and SMS password are trimmed before they are placed in the XML
            // request.
            String mrrequest = "<MRREQ><REQTYPE>GSLOGO</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><SID>" + ServiceID + "</SID></MRREQ>";
            String envelope = soapRequestdata(mrrequest, "GetServiceLogo");
            String url = CommonSettingGeSe.getURL() + "service.asmx";
            StringRequest logoRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (response != null && !response.isEmpty()) {
                                try {

                                    // The JSON is cut out of the SOAP reply from its first { to
                                    // its last }, which drops the surrounding XML. A reply with no
                                    // braces throws StringIndexOutOfBoundsException, which the
                                    // general catch below handles.
                                    JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    jsonObject = jsonObject.getJSONObject("MRRESP");
                                    String STcode = jsonObject.getString("STCODE");
                                    // The code is stored in the shared ResponseString, replacing
                                    // whatever code another request left there.
                                    ResponseString.setStcode(STcode);
                                    if (STcode.equals("0")) {
                                        jsonObject = jsonObject.getJSONObject("STMSG");
                                        String OImg = jsonObject.getString("LOGO");

                                        // An OperatorId of 0 names the file after ServiceID, so
                                        // service 12 gives 12.jpg; any other id, such as 7, gives
                                        // 7.jpg. An existing file with that name is replaced.
                                        if (OperatorId.equals("0"))
                                            saveToFileAndUri(OImg, ServiceID + ".jpg", ".jpg");
                                        else
                                            saveToFileAndUri(OImg, OperatorId + ".jpg", ".jpg");


                                    } else {
                                        ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // TAG is used only in this log line; the request is queued under a fixed tag.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                }
            }) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The envelope is built once before the request and sent as bytes in the
                    // platform's default charset.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // application/soap+xml is the SOAP 1.2 content type, which matches the
                    // envelope namespace used in soapRequestdata.
                    return "application/soap+xml";
                }

            };

            // Uses the 60-second initial timeout together with Volley's default retry count and
            // backoff multiplier.
            logoRequest.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(logoRequest, "ImgDwnld_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Loads operators for operatorId. For any activityName other than OperatorGrid, an entry
     * titled with lbl_operator is placed first. With planFlag pr, in any case, each row's
     * PLANS_LINK is copied; otherwise every entry gets an empty link.
     */
    public ArrayList<OperatorListGeSe> OperatorList(Context context, String operatorId, String planFlag, String activityName) {

        db = new DatabaseHelper(context);
        ArrayList<OperatorListGeSe> objlist = new ArrayList<OperatorListGeSe>();
        Cursor operatorCursor = db.getOperatorList(DatabaseHelper.sqtable_OperatorList, operatorId);
        if (operatorCursor != null && operatorCursor.getCount() > 0) {
            operatorCursor.moveToFirst();
            int i = 0;
            // Declared outside the loop: with planFlag pr it is overwritten for every row, and
            // otherwise it stays empty for all rows.
            String PlansLink = "";
            do {
                if (!activityName.equals("OperatorGrid")) {
                    if (i == 0) {
                        OperatorListGeSe se = new OperatorListGeSe();
                        se.setOprImage(0);
                        se.setServiceName(context.getResources().getString(R.string.lbl_operator));
                        se.setSMSCode("");
                        se.setOprID("");
                        se.setServiceId("");
                        objlist.add(se);
                    }
                }

                String ServiceName = operatorCursor.getString(operatorCursor.getColumnIndex("ServiceName"));
                String SMSCode = operatorCursor.getString(operatorCursor.getColumnIndex("SMSCode"));
                String OperatorID = operatorCursor.getString(operatorCursor.getColumnIndex("OperatorID"));
                String ServiceID = operatorCursor.getString(operatorCursor.getColumnIndex("ServiceID"));
                if (planFlag.equalsIgnoreCase("pr")) {
                    PlansLink = operatorCursor.getString(operatorCursor.getColumnIndex("PLANS_LINK"));
                }

                OperatorListGeSe se = new OperatorListGeSe();
                se.setServiceName(ServiceName);
                se.setSMSCode(SMSCode);
                se.setOprID(OperatorID);
                se.setServiceId(ServiceID);
                se.setPlansLink(PlansLink);

                objlist.add(se);
                i++;

            } while (operatorCursor.moveToNext());
        }
        if (operatorCursor != null)
            operatorCursor.close();
        return objlist;
    }

    /**
     * Copies every ChildUserInfo row into member beans. A null cursor gives an empty list and a
     * log line.
     */
    public ArrayList<MemebrListGeSe> GetList(Context context) {
        ArrayList<MemebrListGeSe> list = new ArrayList<MemebrListGeSe>();

        Cursor cursor = new DatabaseHelper(context).getRecordList(DatabaseHelper.sqtable_ChildUserInfo);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String MemebrName = cursor.getString(cursor.getColumnIndex("MemberName"));
                    String MemberCode = cursor.getString(cursor.getColumnIndex("MemberCode"));
                    String MemberId = cursor.getString(cursor.getColumnIndex("MemberId"));
                    String FirmName = cursor.getString(cursor.getColumnIndex("FirmName"));
                    String MobileNo = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                    String Comm = cursor.getString(cursor.getColumnIndex("Commision"));
                    String Balance = cursor.getString(cursor.getColumnIndex("Balance"));
                    String DMRBal = cursor.getString(cursor.getColumnIndex("DMRBal"));

                    MemebrListGeSe se = new MemebrListGeSe();
                    se.setMemebrName(MemebrName);
                    se.setMemberCode(MemberCode);
                    se.setMemberId(MemberId);
                    se.setFirmName(FirmName);
                    se.setMobileNo(MobileNo);
                    se.setCommision(Comm);
                    se.setBalance(Balance);
                    se.setDMRBal(DMRBal);
                    list.add(se);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            Log.d("Cursor null", "Cursor null");
        }
        return list;
    }

    /**
     * Member rows for auto-complete: an empty key reads all rows, any other key is passed to
     * getMemberSuggestionList.
     */
    public ArrayList<AutocompletetextviewGeSe> GetList(Context context, String key) {
        // A null key throws on isEmpty; callers pass an empty string to read all members.
        db = new DatabaseHelper(context);
        ArrayList<AutocompletetextviewGeSe> members = null;
        members = new ArrayList<AutocompletetextviewGeSe>();
        Cursor cur = null;

        if (key.isEmpty())
            cur = db.getRecordList(DatabaseHelper.sqtable_ChildUserInfo);
        else
            cur = db.getMemberSuggestionList(key, DatabaseHelper.sqtable_ChildUserInfo);

        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    // Only the firm name, mobile number, member code and balance are copied for
                    // suggestions.
                    AutocompletetextviewGeSe member = new AutocompletetextviewGeSe();
                    member.setAfirm(cur.getString(cur
                            .getColumnIndex("FirmName")));
                    member.setAmob(cur.getString(cur
                            .getColumnIndex("MobileNumber")));
                    member.setAmcode(cur.getString(cur
                            .getColumnIndex("MemberCode")));
                    member.setBal(cur.getString(cur
                            .getColumnIndex("Balance")));
                    members.add(member);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return members;
    }

    /**
     * Reads the rows of tableNm whose MobileNumber equals the logged-in number, taking the id and
     * name from the columns the caller names, for example GROUPID and GROUPNAME. The pattern
     * fields of each bean stay unset.
     */
    public ArrayList<PatternGroupGeSe> GetGroupList(Context context, String tableNm, String ID, String Name) {
        ArrayList<PatternGroupGeSe> groups = new ArrayList<>();

        db = new DatabaseHelper(context);

        Cursor cursor = db.getParticularRecord(tableNm, "MobileNumber", ResponseString.getMobno());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String GroupId = cursor.getString(cursor.getColumnIndex(ID));
                    String GroupName = cursor.getString(cursor.getColumnIndex(Name));
                    PatternGroupGeSe se = new PatternGroupGeSe();
                    se.setGroupId(GroupId);
                    se.setGroupName(GroupName);
                    groups.add(se);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        return groups;
    }

    /**
     * Follows the same query as GetGroupList, but fills only the pattern id and name, so the group
     * fields stay unset.
     */
    public ArrayList<PatternGroupGeSe> GetPatternList(Context context, String tableNm, String ID, String Name) {
        ArrayList<PatternGroupGeSe> patterns = new ArrayList<>();
        db = new DatabaseHelper(context);

        Cursor cursor = db.getParticularRecord(tableNm, "MobileNumber", ResponseString.getMobno());
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String PatternId = cursor.getString(cursor.getColumnIndex(ID));
                String PatternName = cursor.getString(cursor.getColumnIndex(Name));
                PatternGroupGeSe se = new PatternGroupGeSe();
                se.setPatternId(PatternId);
                se.setPatternName(PatternName);
                patterns.add(se);
            } while (cursor.moveToNext());

        }
        if (cursor != null)
            cursor.close();
        return patterns;
    }

    /**
     * Returns only the digits of the picked contact's number, at most the last ten. For example,
     * +12 34567-89012 gives 123456789012, which is cut to 3456789012.
     */
    public String getContactData(Intent data) {
        Uri uri = data.getData();
        String phnum = "";
        final Pattern pattern = Pattern.compile("\\d+");
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        // Expects data to hold a contact phone Uri with at least one row, because the cursor is
        // read straight after moveToFirst.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        String name = cursor.getString(column);
        String number = cursor.getString(numberColumnIndex);
        if (number != null){
            Matcher matcher = pattern.matcher(number);
            // find walks every run of digits in order, so spaces, dashes, brackets and plus signs
            // drop out.
            while (matcher.find())
                phnum += matcher.group(0);
        }

        // Only numbers longer than ten digits are cut, so shorter ones come back unchanged and a
        // contact with no number gives an empty string.
        if (phnum.length() > 10)
            phnum = phnum.substring(phnum.length() - 10, phnum.length());

        cursor.close();

        return phnum;
    }

    /**
     * Only the check value validatebothFromToDate does any work; any other value returns true. The
     * from date must not be after the to date, and neither may be after the current moment. A
     * failure shows a message dialog and returns false.
     */
    public boolean validateDate(Context context, int frmMonth, int frmYear, int frmDay, int toMonth, int toYear, int toDay, String check) {
        boolean Isvaliddate = true;
        try {
            SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
            DecimalFormat formatter = new DecimalFormat("00");
            formatter.setRoundingMode(RoundingMode.DOWN);

            Calendar tCal = Calendar.getInstance();
            Calendar fCal = Calendar.getInstance();
            Calendar toCal = Calendar.getInstance();

            if ("validatebothFromToDate".equals(check)) {
                // The month is written straight into the MM field, so callers pass 1 to 12 rather
                // than Calendar's zero-based months. Day 7, month 3 and year Y become 07/03/Y;
                // formatting the month twice still ends as the same two digits.
                fCal.setTime(fromUser.parse(formatter.format((double) frmDay) + "/" + formatter.format((double) Integer.parseInt(formatter.format((double) frmMonth))) + "/" + frmYear));
                toCal.setTime(fromUser.parse(formatter.format((double) toDay) + "/" + formatter.format((double) Integer.parseInt(formatter.format((double) toMonth))) + "/" + toYear));
            }
            if ("validatebothFromToDate".equals(check)) {
                if (fCal.after(toCal) || toCal.before(fCal)) { //check for frm date and to date
                    toastValidationMessage(context, "Please enter proper date", R.drawable.error);
                    Isvaliddate = false;
                } else {
                    // tCal still holds the current time of day while the parsed dates are at
                    // midnight, so today's date counts as not after today.
                    if (fCal.after(tCal) || toCal.after(tCal)) {   // neither frm date nor to date may be after today
                        toastValidationMessage(context, "Please enter proper date", R.drawable.error);
                        Isvaliddate = false;
                    }
                }
            }

        } catch (Exception e) {
            // A parse error is printed and logged, and the method still returns true.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return Isvaliddate;
    }

    /**
     * Runs its checks in order: empty, length not exactly four characters, then not equal to the
     * stored PIN. The first failure sets ErrorSMSPin and returns false. For example, 12 fails the
     * length check, and 1234 against a stored 4321 fails the match check.
     */
    public boolean checkSMSPin(Context context, String SMSPin) {
        String storedPin = ResponseString.getSmspwd();
        if (SMSPin.isEmpty()) {
            ErrorSMSPin = context.getResources().getString(R.string.plsentersmspin);
            return false;
        } else if (SMSPin.length() != 4) {
            ErrorSMSPin = context.getResources().getString(R.string.plsdigitsmspin);
            return false;
        } else if (!SMSPin.equals(storedPin)) {
            ErrorSMSPin = context.getResources().getString(R.string.pinentercorrect);
            return false;
        }
        return true;
    }

    public static void unregisterBroadCast(Context context, BroadcastReceiver receiver) {
        // Pairs with registerBroadCast; pass the same receiver object that was registered.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void registerBroadCast(Context context, BroadcastReceiver receiver, String action) {
        // Registers for an in-process local broadcast. action must match a name sent in this
        // class, such as home_bal_update, drawer_menu or token_send.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * Fetches the last recharge. STCODE 0 opens CustomDialogLastRecharge through the platform
     * FragmentManager, so context must be an Activity; any other code shows the server's STMSG.
     * Offline, the check-internet message is built from this activity's resources.
     */
    public void lastRechargeStatus(final Context context) {
        try {
            if (isInternetConnected(context)) {
                AsynctaskLastRecharge lastRechargeTask = new AsynctaskLastRecharge(context, new LastRechargeCallback() {
                    @Override
                    public void run(ArrayList<LastRechargeGeSe> result) {
                        if (ResponseString.getStcode().equals("0")) {
                            FragmentManager fm = ((Activity) context).getFragmentManager();
                            CustomDialogLastRecharge dialog = new CustomDialogLastRecharge();
                            dialog.setCancelable(false);
                            dialog.show(fm, "dialog");
                        } else {
                            toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                        }
                    }
                }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE");
                lastRechargeTask.onPreExecute("GetLastRecharge");
            } else
                toastValidationMessage(context, getResources().getString(R.string.checkinternet), R.drawable.error);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // After logging, failures are rethrown as a RuntimeException with no cause, so the
            // error reaches the caller without the original details.
            throw new RuntimeException();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compresses with the given format and quality, then returns Base64 with the DEFAULT flags,
     * which wrap lines at 76 characters. Quality runs from 0 to 100 and is ignored for lossless
     * PNG.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * The result is null when the bytes are not an image BitmapFactory can decode.
     */
    public static Bitmap decodeBase64(String input) {
        // Base64.decode throws IllegalArgumentException for text that is not valid Base64, before
        // any image decoding is tried.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Reads any file fully into memory in 8 KB chunks and Base64-encodes it; nothing checks that
     * the file is a PDF. A missing or unreadable file gives an empty string, and
     * try-with-resources closes the stream on every path.
     */
    public String convertPDFtoBase64(String pathName) {
        String base64 = "";
        try (InputStream inputStream = new FileInputStream(pathName)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // read returns -1 at the end of the stream. Each pass writes only bytesRead bytes, so
            // a short final chunk adds no leftover bytes from earlier reads.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            base64 = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);

        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        } catch (SecurityException ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
        return base64;
    }

    /**
     * For content Uris it asks the provider for the MediaStore DATA column. If that gives nothing,
     * because of another scheme, no row, or an error that also shows a message dialog, it falls
     * back to uri.getPath().
     */
    public String getPath(Uri uri, Context context) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                toastValidationMessage(context, getResources().getString(R.string.error_occured), R.drawable.error);
                Crashlytics.logException(e);
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
        }
        return result;
    }

    /**
     * Prefers the provider's DISPLAY_NAME. Otherwise it takes the part of the path after the last
     * slash, so /storage/x/report.pdf gives report.pdf.
     */
    public String getFileName(Uri uri, Context context) {
        String fileName = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (fileName == null) {
            fileName = uri.getPath();
            int cut = fileName.lastIndexOf('/');
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }
        return fileName;
    }

    /**
     * Decodes the Base64 image, creates a folder named after the app under DCIM (or under the data
     * directory when storage is not mounted), deletes any file with the same name, and writes the
     * image as JPEG or PNG at quality 90. Any other ext leaves an empty file.
     */
    public File saveToFileAndUri(String imageEncode, String FileName, String ext) throws Exception {
        Bitmap bitmapImage = decodeBase64(imageEncode);

        File filepath = getExternalStorage();

        File createDirectory = new File(filepath.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName());
        if (!createDirectory.exists()) {
            if (!createDirectory.mkdirs()) {
                // second attempt if the first one failed
                createDirectory.mkdirs();
            }
        }

        // file and imgurl name the same path: file is the File that gets returned, and imgurl is
        // the String the stream opens.
        File file = new File(filepath.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + FileName);
        if (file.exists())
            file.delete();

        String imgurl = createDirectory.getAbsolutePath() + "/" + FileName;

        // The stream opens before the try, so a failed open throws straight out. Once it is open,
        // finally closes it even if compress throws.
        FileOutputStream fio = new FileOutputStream(imgurl);
        try {
            if (ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".jpg")) {
                // Quality 90 affects only JPEG output; PNG is lossless and ignores it.
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fio);
            } else if (ext.equalsIgnoreCase(".png")) {
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, fio);
            }

            fio.flush();
        } finally {
            fio.close();
        }

        return file;
    }

    /**
     * Performs the same steps as saveToFileAndUri; only the returned File differs.
     */
    public File saveToFileAndUriforrecip(String imageEncode, String FileName, String ext) throws Exception {
        Bitmap bitmapImage = decodeBase64(imageEncode);

        File filepath = getExternalStorage();

        File createDirectory = new File(filepath.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName());
        if (!createDirectory.exists()) {
            if (!createDirectory.mkdirs()) {
                // second attempt if the first one failed
                createDirectory.mkdirs();
            }
        }

        File file = new File(filepath.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + FileName);
        if (file.exists())
            file.delete();

        String imgurl = createDirectory.getAbsolutePath() + "/" + FileName;

        FileOutputStream fio = new FileOutputStream(imgurl);
        try {
            if (ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".jpg")) {
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fio);
            } else if (ext.equalsIgnoreCase(".png")) {
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, fio);
            }

            fio.flush();
        } finally {
            fio.close();
        }

        // returns the folder holding the saved image
        return createDirectory;
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so storage mounted read-only counts as unavailable.
     */
    public boolean checkExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Shows a single-choice list with nothing preselected. Tapping an entry closes the dialog and
     * passes its index to the context, which must implement MTCallbackint; the second entry passes
     * 1.
     */
    public static void sourceSelection(final Context context, CharSequence[] sourceaccount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(sourceaccount, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((MTCallbackint) context).callMethod(which);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns true only when every listed permission is granted. Below Lollipop, with a null
     * context or a null array, it returns true without checking, and an empty list also gives
     * true.
     */
    public static boolean hasPermissions(Context mcontext, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mcontext != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(mcontext, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests the state list only when the local state table is empty. STCODE 0 replaces the
     * table with the parsed states and shows a success toast; any other code shows STMSG in a
     * toast, and a Volley error shows the ErrorChecking text. The literal 561 prefixes each toast
     * and the error log line.
     */
    public void GetStateList(final Context context) {

        try {
            db = new DatabaseHelper(context);
            Cursor cursor = db.getRecordList(DatabaseHelper.sqtable_StateInfo);
            // A null cursor also skips the request, because only a table that was counted as empty
            // triggers it.
            if (cursor != null && cursor.getCount() <= 0) {

                String request = sRequestClass.getProof("GSTL");
                String envelope = soapRequestdata(request, "GetStateList");
                String url = CommonSettingGeSe.getURL() + "service.asmx";
                StringRequest stateRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                if (response != null && !response.isEmpty()) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d("jsonObject  group2", "" + jsonObject);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");
                                        String STcode = jsonObject.getString("STCODE");
                                        ResponseString.setStcode(STcode);
                                        // STMSG is read as a plain Object because it may be an
                                        // array of states or a single state object; the instanceof
                                        // checks below choose which way to parse it.
                                        Object s_msg = jsonObject.get("STMSG");

                                        if (STcode.equals("0")) {

                                            ArrayList<StateData> slist = new ArrayList<>();
                                            // The table is cleared before parsing. If a state
                                            // entry fails to parse, the catch leaves the table
                                            // empty, which makes the next call fetch the list
                                            // again.
                                            db.deleteData(DatabaseHelper.sqtable_StateInfo);
                                            if (s_msg instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject stateObj = jsonArray.getJSONObject(i);
                                                    StateData se = new StateData();
                                                    se.setStateID(stateObj.getInt("STID"));
                                                    se.setStateName(stateObj.getString("STNM"));
                                                    slist.add(se);
                                                }
                                            } else {
                                                if (s_msg instanceof JSONObject) {
                                                    jsonObject = jsonObject.getJSONObject("STMSG");
                                                    StateData se = new StateData();
                                                    se.setStateID(jsonObject.getInt("STID"));
                                                    se.setStateName(jsonObject.getString("STNM"));
                                                    slist.add(se);
                                                }
                                            }
                                            db.saveState(DatabaseHelper.sqtable_StateInfo, slist);
                                            Toast.makeText(context, "561" + "State Updated Successfully", Toast.LENGTH_LONG).show();
                                        } else {
                                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                            Toast.makeText(context, "561" + " " + ResponseString.getStmsg(), Toast.LENGTH_LONG).show();

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("561", "Error: " + error.getMessage());
                        Crashlytics.logException(error);
                        // BasePage.this selects the enclosing activity's ErrorChecking from inside
                        // the anonymous listener.
                        Toast.makeText(context, "561" + " " + BasePage.this.ErrorChecking(context, "561", error), Toast.LENGTH_LONG).show();
                    }
                }) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        return envelope.getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/soap+xml";
                    }

                };

                stateRequest.setRetryPolicy(new DefaultRetryPolicy(connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(stateRequest, "StateList_Req");

            }
            // The cursor is closed as soon as the request is queued; the listener never uses it.
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of tableNm into StateData, taking the id from the MemberId column and the
     * name from STATE_NAME, so the table must have both columns.
     */
    public ArrayList<StateData> GetStateList(Context context, String tableNm) {
        ArrayList<StateData> list = new ArrayList<StateData>();
        db = new DatabaseHelper(context);
        Cursor cursor = db.getRecordList(tableNm);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int StateID = cursor.getInt(cursor.getColumnIndex("MemberId"));
                    String state_name = cursor.getString(cursor.getColumnIndex("STATE_NAME"));

                    StateData se = new StateData();
                    se.setStateID(StateID);
                    se.setStateName(state_name);

                    list.add(se);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Opens the Uri through the content resolver and decodes it. It returns null when the stream
     * cannot be opened or the data is not an image, and try-with-resources closes the stream.
     */
    public static Bitmap URItoBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try (InputStream iStream = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(iStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Switches the toolbar to its home form by showing the home bar and hiding the title bar, and
     * makes the notification icon open the NotificationList action. Call it only after onCreate
     * has bound these views.
     */
    public void Updatetool() {
        homefregment.setVisibility(View.VISIBLE);
        lltitle.setVisibility(View.GONE);
        notificationhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move = new Intent(getPackageName() + ".NotificationList");
                startActivity(move);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    /**
     * Shows the title bar with the given text. The home bar's visibility is left unchanged, so
     * callers hide it themselves if needed.
     */
    public void Updatetollfrg(String data) {
        lltitle.setVisibility(View.VISIBLE);
        tvtitle.setText(data);
    }

    protected boolean useToolbar() {
        return true;
    }

    /**
     * Builds the drawer items in display order: balance, collection, complaint, complaint status,
     * settings and share, then CTC only when getCTCStatus is true, then sync, contact us and
     * logout. That makes nine or ten items.
     */
    protected void setmDrawerList() {

        boolean isControlPanel = false;
        for (int i = 0; i < ResponseString.getRights().length; i++) {
            if (ResponseString.getRights()[i].equalsIgnoreCase("209") || ResponseString.getRights()[i].equalsIgnoreCase("309") || ResponseString.getRights()[i].equalsIgnoreCase("408")) {
                isControlPanel = true;
            } else {
                isControlPanel = false;
            }
        }

        // A new list is made on each call. onCreate creates the adapter after this runs, so the
        // adapter gets the fresh list.
        drawerArray = new ArrayList<>();

        //add balance
        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(balance);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_wallet_black);
        drawerArray.add(drawerlist);

        //add collection
        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(collection);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_person_add);
        drawerArray.add(drawerlist);

        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(Constants.complaint);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_complainreg);
        drawerArray.add(drawerlist);

        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(Constants.complaintreport);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_complainsts);
        drawerArray.add(drawerlist);

        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(settings);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_settings);
        drawerArray.add(drawerlist);

        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(share);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_btnshare);
        drawerArray.add(drawerlist);

        if (ResponseString.getCTCStatus()) {
            drawerlist = new drawer_listview_item();
            drawerlist.setDrawerMenuTitle(ctc);
            drawerlist.setDrawerMenuIcon(R.drawable.ic_drawer_phone);
            drawerArray.add(drawerlist);
        }

        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(syncUser);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_drawer_refresh);
        drawerArray.add(drawerlist);

        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(contactus);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_drawer_contactus);
        drawerArray.add(drawerlist);

        drawerlist = new drawer_listview_item();
        drawerlist.setDrawerMenuTitle(logout);
        drawerlist.setDrawerMenuIcon(R.drawable.ic_drawer_logout);
        drawerArray.add(drawerlist);
    }

    /**
     * Escapes every field, builds a fixed HTML receipt around the values and loads it in an
     * off-screen WebView. Once the page has loaded, onPageFinished starts a print job for it.
     * Unlike doWebViewPrint, no progress dialog is shown.
     */
    public void doAadhaarpayPrint(Context context, String tid, String txtdate, String cusmobile, String status, String bankname, String bankrefno, String aadhaarno, String amount, String accountbal) {
        // htmlText escapes characters such as <, > and &, so a value like A&B prints as written
        // instead of breaking the markup.
        tid = htmlText(tid);
        txtdate = htmlText(txtdate);
        cusmobile = htmlText(cusmobile);
        status = htmlText(status);
        bankname = htmlText(bankname);
        bankrefno = htmlText(bankrefno);
        aadhaarno = htmlText(aadhaarno);
        amount = htmlText(amount);
        accountbal = htmlText(accountbal);
        // The WebView is never added to a layout. The field keeps a reference to it until
        // onPageFinished sets the field to null.
        mWebView = new WebView(context);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Printing starts only after the page has loaded, so the print adapter sees the
                // finished receipt, including its logo.
                createWebPrintJob(context, view);
                mWebView = null;
            }
        });

        String htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head><title></title><style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n" +
                "    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n" +
                "<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n                <div style=\"height: 15px; width:100%;\">\n                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                    </h4>\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Txn No.</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + tid + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Txn Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + txtdate + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Cust ID/No </td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + cusmobile + "</td>\n                    </tr>\n" +
                "                           <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + bankname + "</td>\n                    </tr>\n" +
                "                           <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + bankrefno + "</td>\n                    </tr>\n" +
                "                           <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Aadhaar No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + aadhaarno + "</td>\n                    </tr>\n" +
                "                           <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + accountbal + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + status + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amount + "</td>\n                    </tr>\n" +
                "                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>";
        // Loading is asynchronous, so this method returns before the print job starts.
        mWebView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);
    }

    /**
     * Follows the same flow as doAadhaarpayPrint, but for a shorter receipt with a service row
     * instead of the bank fields and with 12px text. A progress dialog covers the load and closes
     * once the print job has been handed off.
     */
    public void doWebViewPrint(Context context, String tid, String txtdate, String service, String cusmobile, String status, String amount) {
        tid = htmlText(tid);
        txtdate = htmlText(txtdate);
        service = htmlText(service);
        cusmobile = htmlText(cusmobile);
        status = htmlText(status);
        amount = htmlText(amount);
        showProgressDialog(context);
        mWebView = new WebView(context);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(context, view);
                // The progress dialog is closed only after the print job has been handed to the
                // system, so it stays up for the whole load.
                closeProgressDialog();
                mWebView = null;
            }
        });

        String htmlDocument = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head><title></title><style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n" +
                "    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n" +
                "<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n                <div style=\"height: 15px; width:100%;\">\n                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                    </h4>\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">" + tid + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + txtdate + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtSN\" style=\"font-size: 12px;\">" + service + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">" + cusmobile + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 12px;\">" + status + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + amount + "</td>\n                    </tr>\n" +
                "                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>";
        mWebView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);
    }

    /**
     * String.valueOf turns null into the text null before escaping, so a missing field prints as
     * null instead of throwing.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Gives the WebView's print adapter to the system PrintManager under the job name Document
     * with default attributes; from there the system print dialog takes over.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createWebPrintJob(Context context, WebView view) {
        PrintManager printManager = null;
        PrintDocumentAdapter printAdapter = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);


        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = view.createPrintDocumentAdapter("Document");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        }
    }

    /**
     * Cuts the outermost {...} out of a SOAP reply and parses it, so text with a JSON object
     * inside XML tags yields that object. It returns null when there are no braces or the JSON is
     * invalid.
     */
    public static JSONObject GetJSON(String responsestring) {
        JSONObject jsonObject = null;
        try {
            responsestring = responsestring.substring(responsestring.indexOf("{"), responsestring.lastIndexOf("}") + 1);
            jsonObject = new JSONObject(responsestring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the public DCIM folder when storage is mounted, and otherwise the system data
     * directory from Environment.getDataDirectory.
     */
    public File getExternalStorage() {
        File path;
        if (checkExternalStorage())
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        else
            path = Environment.getDataDirectory();
        return path;
    }

}
