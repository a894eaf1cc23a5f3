/*
 * Drives the UtilityServices bill screen for Electricity. It covers fetching a bill, then paying
 * it with an extra option and a fee, then paying directly, as well as refusals for missing fields,
 * a wrong SMS PIN, an operator whose fields fail to load, and two selection fields with separate
 * option lists. openElectricity signs in, syncs the operators through a drawer entry, grants
 * permissions, sets a last known location and opens the screen. pickOperator then waits for that
 * operator's fields to be built inside detail_container. The fields are reached by their view
 * tags, and balance asks the server for the current balance so payments can be checked against it.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityServicesTest {

    @Test
    public void billIsFetchedPaidWithATickedOptionAndPaidDirectly() {
        UtilityServices screen = openElectricity();
        assertEquals("Electricity", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Position 1 is the first operator after the "Select Operator" entry; its fields end with
        // the spinner tagged spinner103.
        pickOperator(screen, 1, "spinner103");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ele_verify_btn).getVisibility());
        // The balance is read before paying so the debit can be checked exactly afterwards.
        BigDecimal before = balance(screen);

        type(screen, "FIELD101", "151234567");
        screen.findViewById(R.id.ele_verify_btn).performClick();
        // Waits for a dialog that holds billername, so a progress dialog that is showing at that
        // moment does not count.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.billername) != null);
        Dialog bill = ShadowDialog.getLatestDialog();
        assertEquals("BSES Rajdhani", text(bill, R.id.billername));
        assertEquals("BN151234567", text(bill, R.id.billnumber));
        // The base amount comes from the reply rather than a fixed figure; ticking the first
        // option adds 20, so a base of 500 becomes 520.
        int bamt = Integer.parseInt(text(bill, R.id.tvtotalamount));
        RecyclerView options = bill.findViewById(R.id.rvchekbox);
        assertEquals("Late Payment Fee", text(options.getChildAt(0), R.id.chk_amtoption));
        ((CheckBox) options.getChildAt(0).findViewById(R.id.chk_amtoption)).performClick();
        int total = bamt + 20;
        assertEquals(String.valueOf(total), text(bill, R.id.tvtotalamount));
        ((EditText) bill.findViewById(R.id.etamountccf)).setText("5");
        assertEquals(String.valueOf(total + 5), text(bill, R.id.tvamountafterccf));

        // Position 1 of spinner103 is the bill cycle, which the confirmation shows as M.
        spinner(screen, "spinner103").setSelection(1);
        type(screen, "FIELDPIN", "1234");
        bill.findViewById(R.id.button4).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please conform bill payment details\nConsumer Number:151234567\nCustomer Name:\nBill Cycle:M\nAmount:"
                + total, shadowOf(confirm).getMessage().toString());
        // The positive button sends the payment; the result is the first message dialog that
        // starts with "Bill of Rs".
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogMessage().startsWith("Bill of Rs"));
        // The paid amount is printed with two decimals, for example 520 as "520.00".
        assertTrue(TestSupport.dialogMessage().startsWith("Bill of Rs " + total + ".00 paid for 151234567."));
        assertFalse(bill.isShowing());
        // A successful payment clears the consumer number, so it has to be typed again for the
        // direct payment.
        assertEquals("", field(screen, "FIELD101").getText().toString());
        BigDecimal afterBill = balance(screen);
        // BigDecimal.equals compares scale as well as value: 5000.00 minus 520 is 4480.00, so the
        // server's balance must also have two decimals.
        assertEquals(before.subtract(BigDecimal.valueOf(total)), afterBill);

        type(screen, "FIELD101", "151234567");
        spinner(screen, "spinner103").setSelection(2);
        type(screen, "FIELD104", "100");
        // This pays directly, with no bill fetch first, using the amount typed into FIELD104.
        screen.findViewById(R.id.ele_recharge_btn).performClick();
        // Success here starts HomePage and reports the result in a toast instead of a dialog.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("backpage"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bill of Rs 100.00 paid for 151234567."));
        // Subtracting 100 keeps scale 2, so 4480.00 becomes 4380.00.
        assertEquals(afterBill.subtract(new BigDecimal("100")), balance(screen));
    }

    @Test
    public void missingMandatoryFieldsAreRefused() {
        UtilityServices screen = openElectricity();
        pickOperator(screen, 1, "spinner103");
        screen.findViewById(R.id.ele_verify_btn).performClick();
        // Verifying with an empty consumer number is refused before any request is made.
        assertEquals("Enter Consumer Number", TestSupport.dialogMessage());

        type(screen, "FIELD101", "151234567");
        type(screen, "FIELD104", "100");
        type(screen, "FIELDPIN", "1234");
        screen.findViewById(R.id.ele_recharge_btn).performClick();
        // The bill cycle spinner is still at position 0, so submitting is refused even though the
        // other fields are filled.
        assertEquals("Please Select Bill Cycle", TestSupport.dialogMessage());
        // A condition that is already true idles the looper once, so queued work has run before
        // the check that nothing was started.
        TestSupport.waitUntil(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void directPayWithAWrongSmsPinIsRefused() {
        UtilityServices screen = openElectricity();
        pickOperator(screen, 1, "spinner103");
        type(screen, "FIELD101", "151234567");
        spinner(screen, "spinner103").setSelection(1);
        type(screen, "FIELD104", "50");
        // 4321 differs from the session SMS PIN, 1234, set by signInRetailer.
        type(screen, "FIELDPIN", "4321");
        screen.findViewById(R.id.ele_recharge_btn).performClick();
        assertEquals("Please enter the correct SMS PIN.", TestSupport.dialogMessage());
        // The PIN is checked before any request is sent, so no spinner is shown.
        assertFalse(BasePage.showProgressDialogrunng());
        TestSupport.waitUntil(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anOperatorWhoseFieldsFailDoesNotHideSubmitFromTheNext() {
        UtilityServices screen = openElectricity();
        Spinner operators = screen.findViewById(R.id.oprList);
        // the stored row points at a service the server holds no bill fields for
        ((OperatorListGeSe) operators.getAdapter().getItem(2)).setServiceId("1");
        operators.setSelection(2, false);
        // A failed field load hides the submit button; picking a working operator afterwards must
        // show it again.
        TestSupport.waitUntil(() -> screen.findViewById(R.id.ele_recharge_btn).getVisibility() == View.GONE);
        pickOperator(screen, 1, "spinner103");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ele_recharge_btn).getVisibility());
    }

    @Test
    public void twoSelectionFieldsKeepTheirOwnLists() {
        UtilityServices screen = openElectricity();
        // Position 2 is the second operator, whose fields include two spinners; their options load
        // separately, so the wait is for both to be filled.
        pickOperator(screen, 2, "spinner133");
        TestSupport.waitUntil(() -> spinner(screen, "spinner132").getCount() > 0 && spinner(screen, "spinner133").getCount() > 0);
        Spinner unit = spinner(screen, "spinner132");
        Spinner kind = spinner(screen, "spinner133");
        // Each spinner starts with "--- Select ---" followed by only its own options.
        assertEquals(Arrays.asList("--- Select ---", "Pune Urban", "Nagpur Rural"), shown(unit));
        assertEquals(Arrays.asList("--- Select ---", "Residential", "Commercial", "Industrial"), shown(kind));

        // Index 2 is "Nagpur Rural" and index 1 of the other spinner is "Residential", and the
        // bill message must echo both.
        unit.setSelection(2);
        kind.setSelection(1);
        type(screen, "FIELD131", "412345678901");
        screen.findViewById(R.id.ele_verify_btn).performClick();
        String bill = TestSupport.dialogMessage();
        assertTrue(bill, bill.contains("Billing Unit : Nagpur Rural\nConsumer Type : Residential\n"));
        // The message ends with the amount the fetch wrote into FIELD134.
        assertTrue(bill, bill.endsWith("Bill Amount : " + field(screen, "FIELD134").getText() + "\n"));
    }

    /** Signs in, syncs the operators through the drawer, then opens the Electricity tile's screen with location on. */
    private static UtilityServices openElectricity() {
        TestSupport.signInRetailer();
        // Set after signInRetailer, because that clears ResponseString and would otherwise drop
        // this flag.
        ResponseString.setRequiredSmsPin(true);
        Context app = RuntimeEnvironment.getApplication();
        // A bare BaseActivity is given the listview_raw layout so that its drawer_list exists and
        // can be clicked.
        BaseActivity shell = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shell.setContentView(R.layout.listview_raw);
        ListView drawer = shell.findViewById(R.id.drawer_list);
        // Drawer entry 6 is chosen by position, and clicking it starts the operator sync.
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        String src = app.getString(R.string.electricityserviceid);
        // Polls the stored operators for the electricity service id until the sync has saved them.
        TestSupport.waitUntil(() -> !shell.OperatorList(shell, src, "", "UtilityServices").isEmpty());
        // BasePage keeps the spinner state statically, so closing it here stops it carrying over
        // into the screen under test.
        BasePage.closeProgressDialog();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the same fix, so whichever provider the screen asks for returns a
        // location.
        for (String provider : lm.getAllProviders()) {
            Location here = new Location(provider);
            here.setLatitude(28.61);
            here.setLongitude(77.21);
            here.setAccuracy(20);
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
        // TAG is the electricity label and src is the electricity service id, both taken from
        // string resources.
        Intent tile = new Intent(app, UtilityServices.class)
                .putExtra("TAG", app.getString(R.string.lbl_electricity)).putExtra("src", src);
        return Robolectric.buildActivity(UtilityServices.class, tile).setup().get();
    }

    /** Picks the operator and waits until its fields are on screen (the given view tag among them). */
    private static void pickOperator(UtilityServices screen, int position, String lastTag) {
        Spinner operators = screen.findViewById(R.id.oprList);
        assertEquals(Arrays.asList("Select Operator", "BSES Rajdhani", "MSEDCL Maharashtra"), shown(operators));
        // the two-argument form: Robolectric's one-argument setSelection tells the listener twice
        operators.setSelection(position, false);
        // Waits for both the given tag and FIELDPIN, since the fields are added only after the
        // operator's reply.
        TestSupport.waitUntil(() -> screen.findViewById(R.id.detail_container).findViewWithTag(lastTag) != null
                && screen.findViewById(R.id.detail_container).findViewWithTag("FIELDPIN") != null);
    }

    private static BigDecimal balance(Context context) {
        // A one-element array lets the callback store the balance; it stays null until the task's
        // callback runs.
        String[] bal = {null};
        new AsynctaskgetBalance(context, result -> bal[0] = ResponseString.getBal(), "", 0.0, 0, "", "", "BALANCE",
                "DISCOUNT", "TRUE").onPreExecute("GetBalance");
        // new BigDecimal keeps the scale of the server's string, which the debit checks depend on.
        TestSupport.waitUntil(() -> bal[0] != null);
        return new BigDecimal(bal[0]);
    }

    private static List<String> shown(Spinner spinner) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each row is inflated fresh; it is either a TextView itself or holds one with the id
            // desc.
            View row = spinner.getAdapter().getView(i, null, spinner);
            texts.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.desc))).getText().toString());
        }
        return texts;
    }

    /**
     * findViewWithTag's result is cast to the declared type, so a tag on a view of another type
     * throws ClassCastException.
     */
    private static Spinner spinner(UtilityServices screen, String tag) {
        return screen.findViewById(R.id.detail_container).findViewWithTag(tag);
    }

    private static EditText field(UtilityServices screen, String tag) {
        return screen.findViewById(R.id.detail_container).findViewWithTag(tag);
    }

    private static void type(UtilityServices screen, String tag, String value) {
        field(screen, tag).setText(value);
    }

    /**
     * Same lookup for a dialog; the View overload below reads from a row inside one.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
