/*
 * Drives the AePS, Aadhaar Pay, agent two-factor and onboarding screens under Robolectric after
 * signing in a retailer, answering each fingerprint request with the FingerprintDevice activity's
 * result. The helpers hold the shared sequence: open consumes the location-permission request,
 * aeps fills the form and asks for device info, captureAndConfirm runs the confirm, both device
 * round-trips and the OK, and messageAfter waits for the next message dialog. Device requests go
 * out as chooser intents that fromDevice peeks and reply consumes, so each test must click and
 * reply in the order the screen makes its requests.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.LoginLib;
import com.paysprint.onboardinglib.activities.HostActivity;
import com.rdservice.device.FingerprintDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AePS, Aadhaar Pay, agent 2FA and onboarding, with the stand-in fingerprint device and server. */
@RunWith(RobolectricTestRunner.class)
public class AepsTest {

    @Before
    public void signIn() {
        TestSupport.signInRetailer();
        // Set before every test and cleared in spinnersAsBefore, so the setting stays within this
        // class's tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnersAsBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void cashWithdrawalPaysFromTheCustomersAccountIntoTheMembersBalance() {
        PSAeps a = aeps("456789012345");
        fromDevice(a);
        assertEquals("Cash Withdraw", text(a, R.id.txnaction));
        BigDecimal before = balance(a);
        pickBank(a, "State Bank of India");
        ((EditText) a.findViewById(R.id.pset_walletamount)).setText("500");
        // Passing the current latest dialog makes messageAfter wait for a fresh one instead of
        // returning an older message.
        String msg = captureAndConfirm(a, R.id.buttonConfirm, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(msg, msg.startsWith("Message :AePS Cash Withdrawal successful") && msg.contains("AMOUNT :  500")
                && msg.contains("Account Bal : 12000.00"));
        // BigDecimal.equals also compares scale, so both balance reads must come back with the
        // same number of decimals; for example, 11500.00 plus 500 equals the second read only if
        // that read is also written as 12000.00.
        assertEquals(before.add(new BigDecimal("500")), balance(a));
        // The bank section is expected to be hidden again once the transaction completes.
        assertEquals(View.GONE, a.findViewById(R.id.llbank).getVisibility());

        // the AePS report of today (its default range) lists the withdrawal; its operator filter needs synced operators
        OperatorListGeSe op = new OperatorListGeSe();
        op.setServiceId("1");
        op.setServiceName("Airtel");
        op.setServicetype("1");
        new DatabaseHelper(a).saveRecord(DatabaseHelper.sqtable_OperatorList, new ArrayList<>(Arrays.asList(op)));
        PSAadharpayReport report = Robolectric.buildActivity(PSAadharpayReport.class,
                new Intent().putExtra("pagenm", a.getString(R.string.aepsreport))).setup().get();
        report.findViewById(R.id.btn_trnreport).performClick();
        TestSupport.waitUntil(() -> shadowOf(report).peekNextStartedActivity() != null);
        RecyclerView rows = Robolectric.buildActivity(PsAdharpayStatusReport.class, shadowOf(report).getNextStartedActivity())
                .setup().get().findViewById(R.id.rpt_list);
        // A RecyclerView here has no children until it is measured and laid out; the 4000-pixel
        // height leaves room for every row of the day, since only laid-out children are counted
        // below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            listed.add(((TextView) rows.getChildAt(i).findViewById(R.id.rpt_amount)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.rpt_bank)).getText());
        }
        // The report formats the amount with two decimals, so the 500 that was entered appears as
        // 500.00.
        assertTrue(listed.toString(), listed.contains("500.00 State Bank of India"));
    }

    @Test
    public void balanceEnquiryAfterARefusedWithdrawalSendsNoAmount() {
        PSAeps a = aeps("678901234567");
        fromDevice(a);
        pickBank(a, "Punjab National Bank");
        ((EditText) a.findViewById(R.id.pset_walletamount)).setText("2000");
        // With null, any message dialog that is not a progress dialog counts, which here is the
        // refusal.
        String refused = captureAndConfirm(a, R.id.buttonConfirm, null);
        assertEquals("Insufficient balance in the customer's account", refused);

        // Switching the type after the refusal checks that the earlier 2000 does not carry into
        // the enquiry, whose message must show an amount of 0.
        select(a, R.id.sp_trntype, "Balance Enquiry");
        assertEquals(View.GONE, a.findViewById(R.id.pset_walletamount).getVisibility());
        String msg = captureAndConfirm(a, R.id.buttonConfirm, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(msg, msg.startsWith("Message :AePS Balance Enquiry successful") && msg.contains("Account Bal : 950.00")
                && msg.contains("AMOUNT :  0 "));
    }

    @Test
    public void miniStatementListsTheAccountsRowsNewestFirst() {
        PSAeps a = aeps("567890123456");
        fromDevice(a);
        select(a, R.id.sp_trntype, "Mini Statement");
        a.findViewById(R.id.buttonConfirm).performClick();
        // Two device replies follow the confirm click, as in captureAndConfirm; the statement
        // dialog is then awaited through its list view rather than through messageAfter.
        fromDevice(a);
        fromDevice(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.product_listview) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_msg)).getText().toString().contains("Account Bal : 8200.00"));
        ListView list = d.findViewById(R.id.product_listview);
        // Three rows are expected: row 0 is the newest entry and row 2 the oldest, the one with
        // its credit column filled.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("UPI payment to grocery store", ((TextView) row.findViewById(R.id.particulars)).getText().toString());
        assertEquals("4300.00", ((TextView) row.findViewById(R.id.debit)).getText().toString());
        row = list.getAdapter().getView(2, null, list);
        assertEquals("15000.00", ((TextView) row.findViewById(R.id.credit)).getText().toString());
    }

    @Test
    public void aadhaarPayTakesTheAadhaarNumberOfItsOwnField() {
        PsAadharPayActivity p = open(PsAadharPayActivity.class, null);
        ((EditText) p.findViewById(R.id.aadhaarNumber)).setText("456789012345");
        ((EditText) p.findViewById(R.id.pset_mobile)).setText("9123456780");
        select(p, R.id.serviceOption, "Stand-in device");
        p.findViewById(R.id.buttonSubmit).performClick();
        fromDevice(p);
        // Waiting until getDadapter returns non-null keeps the test from reading the bank views
        // before the device reply has been processed.
        TestSupport.waitUntil(() -> p.getDadapter() != null);
        assertEquals(View.VISIBLE, p.findViewById(R.id.llbank).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.buttonSubmit).getVisibility());
        pickBank(p, "HDFC Bank");
        ((EditText) p.findViewById(R.id.amount)).setText("400.50");
        p.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(p.getString(R.string.plsentercrectamnt), messageAfter(null));
        ((EditText) p.findViewById(R.id.amount)).setText("400");
        String msg = captureAndConfirm(p, R.id.buttonConfirm, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(msg, msg.startsWith("Message :Aadhaar Pay successful") && msg.contains("Account Bal : 3000.00"));
        // Submit reappears after success, reversing the state checked before the bank was picked.
        assertEquals(View.VISIBLE, p.findViewById(R.id.buttonSubmit).getVisibility());
    }

    @Test
    public void agentRegistrationThenAuthenticationOpensTheServiceScreen() {
        // the home grid's AePS tile asks the agent's 2FA status first: retailer1's registration is still due
        ResponseString.setRights(new String[]{"424"});
        // Rights and the login tables are prepared before HomePage is built, so the banking grid
        // contains the tile clicked below.
        LoginLib.setHashMap();
        LoginLib.setFunctions();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Idling lets posted work finish so that the banking grid has children to click.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView banking = home.findViewById(R.id.banking_recycler_view);
        banking.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(PS_Aeps2FA.class.getName(), start.getComponent().getClassName());
        // The started intent must carry TFAS = 1 from the status check.
        assertEquals("1", start.getStringExtra("TFAS"));
        PS_Aeps2FA f = open(PS_Aeps2FA.class, start);
        assertEquals("234567890123", text(f, R.id.etuid));
        assertEquals(View.VISIBLE, f.findViewById(R.id.txtmemberonboard).getVisibility());
        select(f, R.id.ps_serviceOption, "Stand-in device");
        // The first click asks for device info, answered by the reply below; the second click then
        // needs two replies, as in captureAndConfirm, before the registration confirmation
        // appears.
        f.findViewById(R.id.aepsaddmoneybtn).performClick();
        fromDevice(f);
        f.findViewById(R.id.aepsaddmoneybtn).performClick();
        fromDevice(f);
        fromDevice(f);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Please Confirm Registration"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The 2FA screen finishes itself on success and starts PSAeps; waiting on isFinishing
        // places the check after both.
        TestSupport.waitUntil(f::isFinishing);
        assertEquals(PSAeps.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceNotReadyAndFailedCaptureAreRefused() {
        PSAeps a = aeps("678901234567");
        // A NOTREADY status in the device-info reply must stop the flow before the bank section
        // opens.
        reply(a, new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"NOTREADY\" info=\"Device\"/>"));
        assertEquals(a.getString(R.string.rdservicestatus), messageAfter(null));
        assertEquals(View.GONE, a.findViewById(R.id.llbank).getVisibility());
        // Retried with a good device reply so that the later capture step is reached.
        a.findViewById(R.id.aepsaddmoney_btn).performClick();
        fromDevice(a);
        select(a, R.id.sp_trntype, "Balance Enquiry");
        // Taken before confirming, so messageAfter skips this dialog and waits for the capture
        // failure.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.buttonConfirm).performClick();
        fromDevice(a);
        // A capture reply whose Resp element carries an errCode is reported as Capture Failed.
        reply(a, new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"730\" errInfo=\"Capture timeout\"/></PidData>"));
        assertEquals("Capture Failed", messageAfter(refused));
    }

    @Test
    public void missingAadhaarNumberIsRefused() {
        PsAadharPayActivity p = open(PsAadharPayActivity.class, null);
        ((EditText) p.findViewById(R.id.pset_mobile)).setText("9123456780");
        p.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(p.getString(R.string.plsenteraaharno), messageAfter(null));
        // open already consumed the permission request, so any further started activity here would
        // mean the empty-field check let the flow through.
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void onboardingRoundTripReportsTheResultToTheServer() {
        // The member's email must be set before the onboarding link is used.
        ResponseString.setCUemail("ravi.sharma@mail.example");
        PSAeps a = open(PSAeps.class, null);
        a.findViewById(R.id.txt_memberonboard).performClick();
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent launch = shadowOf(a).getNextStartedActivity();
        // mCode carries the signed-in member's code.
        assertEquals("RT1001", launch.getStringExtra("mCode"));
        // The host activity is only created; whatever result code and intent it set during create
        // are fed back to PSAeps as the onboarding result, which the screen reports to the server
        // before showing the toast.
        ShadowActivity host = shadowOf(Robolectric.buildActivity(HostActivity.class, launch).create().get());
        shadowOf(a).receiveResult(launch, host.getResultCode(), host.getResultIntent());
        TestSupport.waitUntil(() -> "Merchant onboarding completed".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** The screen, built as its caller starts it, after its request for the location permission. */
    private static <T extends Activity> T open(Class<T> screen, Intent start) {
        T a = Robolectric.buildActivity(screen, start).setup().get();
        // getNextStartedActivity removes the permission request, so later peeks see the screen's
        // next launch.
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertTrue(Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // A short idle lets delayed start-up work run before the test touches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    /** AePS screen with the bank list loaded, the form filled and the device's INFO asked for. */
    private PSAeps aeps(String uid) {
        PSAeps a = open(PSAeps.class, null);
        // The bank list loads asynchronously, and pickBank needs it filled.
        TestSupport.waitUntil(() -> a.getBankArray() != null);
        ((EditText) a.findViewById(R.id.et_uid)).setText(uid);
        ((EditText) a.findViewById(R.id.et_mobile)).setText("9123456780");
        select(a, R.id.psserviceOption, "Stand-in device");
        a.findViewById(R.id.aepsaddmoney_btn).performClick();
        return a;
    }

    /** Confirm → device INFO → CAPTURE → OK in the confirm dialog; returns the checkout's message. */
    private String captureAndConfirm(Activity a, int confirmId, AlertDialog previous) {
        a.findViewById(confirmId).performClick();
        fromDevice(a);
        fromDevice(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        return messageAfter(previous);
    }

    /** Hands the screen's last device request to the stand-in device and its reply back to the screen. */
    private void fromDevice(Activity a) {
        // Peeked rather than taken, so reply can take and check the same chooser.
        Intent chooser = shadowOf(a).peekNextStartedActivity();
        Intent asked = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped request must name the com.obdalor package.
        assertEquals("com.obdalor", asked.getPackage());
        // Only created: the test relies on FingerprintDevice setting its result during creation,
        // which is read straight away.
        ShadowActivity device = shadowOf(Robolectric.buildActivity(FingerprintDevice.class, asked).create().get());
        reply(a, device.getResultIntent());
    }

    private void reply(Activity a, Intent data) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Every device request is expected to go out wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, data);
        // Idling runs the screen's result handling before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(Activity a, int spinnerId, String item) {
        Spinner s = a.findViewById(spinnerId);
        // Every position is checked; with duplicates the last match is selected, and with no match
        // nothing changes and the test fails later.
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks the bank in the bank auto-complete as a tap on its suggestion does. */
    private static void pickBank(Activity a, String name) {
        AutoCompleteTextView bank = a.findViewById(R.id.bankList);
        ListAdapter banks = bank.getAdapter();
        for (int i = 0; i < banks.getCount(); i++) {
            if (name.equals(banks.getItem(i).toString())) {
                // Calls the listener directly with the suggestion's index because no dropdown is
                // shown; parent and view are null, so the listener must not need them.
                bank.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        assertEquals(name, text(a, R.id.txnbank));
    }

    /** The member's balance as the drawer's Balance item reports it. */
    private static BigDecimal balance(Activity a) {
        // Cleared first so that the wait below sees only the value fetched by this click.
        ResponseString.setBal("");
        ListView drawer = a.findViewById(R.id.drawer_list);
        // Drawer item 0 is the Balance item.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        TestSupport.waitUntil(() -> !ResponseString.getBal().isEmpty());
        return new BigDecimal(ResponseString.getBal());
    }

    /** Waits for a message dialog other than the given one and returns its text. */
    private static String messageAfter(AlertDialog previous) {
        // ProgressDialog extends AlertDialog, so the busy indicator shown during a request would
        // otherwise count as the message.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
