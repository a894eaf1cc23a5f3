/*
 * Exercises the module started from a host app's intent: its home menu, its refusal of an intent
 * missing a required extra, the credit-card bill flow, and the credit-card screen's location
 * listener. The credit-card tests share one path: openCreditCard clicks the menu tile and builds
 * the screen from the intent the home page really started, submit fills the four fields and
 * returns the bill request's confirmation text, and confirm accepts that text and returns the
 * payment's answer. StartNP builds the home page from a prepared host intent, and the module keeps
 * its session in its own ResponseString.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.BeansLib.ResponseString;
import com.nornenix.NPHomePage;
import com.nornenix.NPIPCreditCardActivity;
import com.nornenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NPModuleTest {

    @Test
    public void exampleStartShowsTheMenuOfTheSession() {
        NPHomePage page = StartNP.startHomePage();
        assertEquals(Arrays.asList("Utility", "Credit Card Bill", "AePS", "Aadhaar Pay", "Report", "KYC", "Settings"),
                StartNP.tiles(page));
    }

    @Test
    public void missingExtraIsRefusedWithTheCodesMessage() {
        Intent host = StartNP.hostIntent();
        // Dropping the "Colour" extra makes the home page ask to exit; on Yes it finishes with
        // RESULT_OK and a "msg" extra naming the missing key.
        host.removeExtra("Colour");
        NPHomePage page = Robolectric.buildActivity(NPHomePage.class, host).setup().get();
        // The prompt is an appcompat dialog, which is not an android.app.AlertDialog, so it is
        // taken from ShadowDialog rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing follows the button click, so the page is polled until it is finishing before
        // its result is read.
        TestSupport.waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Please provide Colour", shadowOf(page).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void creditCardBillRequestThenPayment() {
        NPIPCreditCardActivity screen = openCreditCard();
        Location fix = new Location("network");
        fix.setLatitude(19.076);
        fix.setLongitude(72.8777);
        // Feeds a fix straight to the screen's listener; the module keeps the longitude as text,
        // so 72.8777 reads back as "72.8777".
        screen.onLocationChanged(fix);
        assertEquals("72.8777", ResponseString.getNplongitue());

        // The confirmation joins the card info returned by the bill request with the form's
        // values, one "label : value" per line.
        assertEquals("Card Info : Visa card ending 1111\nCard No : 4111111111111111\nName : Ravi Kumar"
                + "\nMobile No : 9812345678\nAmount : 500", submit(screen, "Ravi Kumar", "500"));
        String paid = confirm();
        // Only the prefix is fixed because the transaction number after "TRN" varies; passing the
        // text as the assertion message shows it in full on failure. The typed amount 500 comes
        // back as "500.00".
        assertTrue(paid, paid.startsWith("Credit card bill of Rs 500.00 paid for Visa card ending 1111. Transaction TRN"));
        // A paid bill clears the card number field, while a refused payment leaves it filled, as
        // the next test checks.
        assertEquals("", text(screen, R.id.np_etcreditcardno));
    }

    @Test
    public void refusedPaymentShowsItsMessage() {
        NPIPCreditCardActivity screen = openCreditCard();
        // An amount of 999999 passes the bill request but the payment is refused for balance.
        submit(screen, "Ravi Kumar", "999999");
        assertEquals("Insufficient balance", confirm());
        assertEquals("4111111111111111", text(screen, R.id.np_etcreditcardno));
    }

    @Test
    public void holderNameWithAmpersandIsBilledAndPaid() {
        NPIPCreditCardActivity screen = openCreditCard();
        // An ampersand in the holder name must not break either the bill request or the payment.
        assertTrue(submit(screen, "Ravi & Sons", "500").startsWith("Card Info : Visa card ending 1111\n"));
        assertTrue(confirm().startsWith("Credit card bill of Rs 500.00 paid"));
    }

    @Test
    public void locationUpdatesStopWhenTheScreenIsDestroyed() {
        StartNP.startHomePage();
        // Blank coordinates make the screen start with no earlier fix in the session.
        ResponseString.setNplatitude("");
        ResponseString.setNplongitue("");
        // Permissions are granted and both providers enabled before setup, on the manager taken
        // from the not-yet-created activity, so the screen can register for updates while it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<NPIPCreditCardActivity> controller = Robolectric.buildActivity(NPIPCreditCardActivity.class);
        ShadowLocationManager locations = shadowOf(controller.get().getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        controller.setup();
        // The screen itself is the registered listener.
        assertTrue(locations.getLocationUpdateListeners().contains(controller.get()));
        controller.pause().stop().destroy();
        // After destroy the manager holds no listener, so updates stopped with the screen.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /** The credit-card tile of the example's menu, and the screen it starts. */
    private static NPIPCreditCardActivity openCreditCard() {
        // Each call builds a fresh home page, so every credit-card test starts from the menu.
        NPHomePage page = StartNP.startHomePage();
        RecyclerView grid = page.findViewById(R.id.other_recycler_view);
        // The child index equals the tile's position in the menu list, which holds only while the
        // grid has a child view for every tile.
        grid.getChildAt(StartNP.tiles(page).indexOf("Credit Card Bill")).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NPIPCreditCardActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the screen receives the extras the home page put on
        // it.
        return Robolectric.buildActivity(NPIPCreditCardActivity.class, next).setup().get();
    }

    /** Fills the form, submits it and returns the bill request's confirmation text. */
    private static String submit(NPIPCreditCardActivity screen, String name, String amount) {
        ((EditText) screen.findViewById(R.id.np_etcreditcardno)).setText("4111111111111111");
        ((EditText) screen.findViewById(R.id.np_etcredithname)).setText(name);
        ((EditText) screen.findViewById(R.id.np_etmobno)).setText("9812345678");
        ((EditText) screen.findViewById(R.id.np_etamount)).setText(amount);
        screen.findViewById(R.id.npcreditsubmit_btn).performClick();
        // The returned text is the message of the confirmation the bill request shows.
        return TestSupport.dialogMessage();
    }

    /** Says Yes to the confirmation and returns the payment's answer. */
    private static String confirm() {
        // This confirmation is a platform AlertDialog, so ShadowAlertDialog can find it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the payment's answer be shown before its
        // message is read.
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.dialogMessage();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
