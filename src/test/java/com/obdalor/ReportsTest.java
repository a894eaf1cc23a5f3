/*
 * Checks the report screens for a signed-in retailer: the AePS and Aadhaar Pay transaction report,
 * the AePS settlement report, and the money-transfer home page with its report. Most tests follow
 * one path: pickDay sets each date through the platform date dialog, submit presses the report
 * button and builds the started list screen from the real intent, and column reads one text view
 * from every row of that list. Before each test the retailer is signed in and two operators are
 * written to the local operator table, which the operator filter lists. The money-transfer report
 * instead takes its range from a two-picker dialog fragment and submits from a menu item.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.solritra.payscriptmoneytransfer.PSMTReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AePS / Aadhaar Pay report, settlement report, money-transfer home and report, against the stand-in's rows. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Before
    public void signIn() {
        // The report screens depend on an active retailer session.
        TestSupport.signInRetailer();
        // the retailer's operator filter lists the synced operators (Sync user stores them)
        ArrayList<OperatorListGeSe> ops = new ArrayList<>();
        // Each row gives service id, name and SMS code; all are saved with service type "1".
        for (String[] o : new String[][]{{"1", "Airtel", "AT"}, {"2", "Jio", "RJ"}}) {
            OperatorListGeSe se = new OperatorListGeSe();
            se.setServiceId(o[0]);
            se.setServiceName(o[1]);
            se.setSMSCode(o[2]);
            se.setServicetype("1");
            ops.add(se);
        }
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Deleting first keeps the table at exactly these two operators whatever an earlier
        // sign-in synced.
        db.deleteData(DatabaseHelper.sqtable_OperatorList);
        db.saveRecord(DatabaseHelper.sqtable_OperatorList, ops);
    }

    /** Picks a day in the platform date dialog that a click on the view opens (month 1-12). */
    private static void pickDay(TextView view, int year, int month, int day) {
        view.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so February (2) is passed as 1.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the chosen date is on the view before the next step.
        TestSupport.waitUntil(() -> !dialog.isShowing());
    }

    /** Runs the report screen's button and returns the screen it opens (built as Android would). */
    private static <T extends Activity> T submit(Activity screen, Class<T> next) {
        screen.findViewById(R.id.btn_trnreport).performClick();
        // peek leaves the intent in place for the waiting check; get then takes it.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // Building from the started intent hands the list screen the extras the report screen
        // chose.
        return Robolectric.buildActivity(next, started).setup().get();
    }

    /** The texts of one view of each row of a list screen. */
    private static List<String> column(Activity list, int id) {
        RecyclerView rows = list.findViewById(R.id.rpt_list);
        // The list creates row views only after layout; measuring with 0 specs and laying out 4000
        // pixels tall gives every row of these short lists a view.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * The "pagenm" extra carries the title string, and the one screen class serves both reports;
     * the shown title confirms which one was opened.
     */
    private static PSAadharpayReport transactionReport(int title) {
        String page = RuntimeEnvironment.getApplication().getString(title);
        PSAadharpayReport screen = Robolectric.buildActivity(PSAadharpayReport.class,
                new Intent().putExtra("pagenm", page)).setup().get();
        assertEquals(page, ((TextView) screen.findViewById(R.id.title)).getText().toString());
        return screen;
    }

    @Test
    public void aepsAndAadhaarPayReportsListTheirTransactionsOfTheRange() {
        PSAadharpayReport aeps = transactionReport(R.string.aepsreport);
        pickDay(aeps.findViewById(R.id.setTrndate), 2024, 2, 1);
        pickDay(aeps.findViewById(R.id.setTrnTodate), 2024, 2, 29);
        PsAdharpayStatusReport list = submit(aeps, PsAdharpayStatusReport.class);
        // Two February rows come back; the other columns are read in the same row order, so each
        // index describes one transaction.
        assertEquals(Arrays.asList("TRN090002", "TRN090001"), column(list, R.id.rpt_trno));
        assertEquals(Arrays.asList("2500.00", "1000.00"), column(list, R.id.rpt_amount));
        assertEquals(Arrays.asList("Failed", "Success"), column(list, R.id.rpt_status));
        assertEquals(Arrays.asList("HDFC Bank", "State Bank of India"), column(list, R.id.rpt_bank));
        // With rows present the empty-list notice is hidden; a range without rows shows it, as the
        // next test checks.
        assertEquals(View.GONE, list.findViewById(R.id.rpt_empty).getVisibility());

        PSAadharpayReport pay = transactionReport(R.string.aadharpayreport);
        pickDay(pay.findViewById(R.id.setTrndate), 2024, 2, 1);
        pickDay(pay.findViewById(R.id.setTrnTodate), 2024, 2, 29);
        ((Spinner) pay.findViewById(R.id.trn_status)).setSelection(1); // Success
        list = submit(pay, PsAdharpayStatusReport.class);
        assertEquals(Arrays.asList("TRN090003"), column(list, R.id.rpt_trno));
        assertEquals(Arrays.asList("405512345690"), column(list, R.id.rpt_rrn));
    }

    @Test
    public void aRangeWithoutTransactionsAndAnOperatorFilterListNothing() {
        PSAadharpayReport aeps = transactionReport(R.string.aepsreport);
        pickDay(aeps.findViewById(R.id.setTrndate), 2024, 1, 1);
        pickDay(aeps.findViewById(R.id.setTrnTodate), 2024, 1, 31);
        PsAdharpayStatusReport list = submit(aeps, PsAdharpayStatusReport.class);
        assertEquals(0, column(list, R.id.rpt_trno).size());
        // An empty result still opens the list screen, which then shows its empty-list notice
        // instead of rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rpt_empty).getVisibility());

        // February holds AePS withdrawals, but none through the chosen operator
        aeps = transactionReport(R.string.aepsreport);
        pickDay(aeps.findViewById(R.id.setTrndate), 2024, 2, 1);
        pickDay(aeps.findViewById(R.id.setTrnTodate), 2024, 2, 29);
        ((Spinner) aeps.findViewById(R.id.trn_operator)).setSelection(1); // Airtel
        list = submit(aeps, PsAdharpayStatusReport.class);
        // The operator filter removes every February row, so the list is empty even though the
        // range alone has rows.
        assertEquals(0, column(list, R.id.rpt_trno).size());
    }

    @Test
    public void settlementReportListsTheSettlementsWithTheirAmount() {
        AepssettelmentReport screen = Robolectric.buildActivity(AepssettelmentReport.class).setup().get();
        pickDay(screen.findViewById(R.id.setTrnFromdate), 2024, 2, 1);
        pickDay(screen.findViewById(R.id.setTrnTodate), 2024, 2, 29);
        AepsSettelmentStatusReport list = submit(screen, AepsSettelmentStatusReport.class);
        // Settlement rows carry their own IDs, amounts and statuses in separate views of each row.
        assertEquals(Arrays.asList("STL3001", "STL3002"), column(list, R.id.trnID));
        assertEquals(Arrays.asList("2487.50", "995.00"), column(list, R.id.amount));
        assertEquals(Arrays.asList("Success", "Pending"), column(list, R.id.status));
    }

    @Test
    public void aFromDateAfterTheToDateIsRefused() {
        AepssettelmentReport screen = Robolectric.buildActivity(AepssettelmentReport.class).setup().get();
        // A from date of 10 March after a to date of 1 March is refused before any list screen
        // starts.
        pickDay(screen.findViewById(R.id.setTrnFromdate), 2024, 3, 10);
        pickDay(screen.findViewById(R.id.setTrnTodate), 2024, 3, 1);
        screen.findViewById(R.id.btn_trnreport).performClick();
        assertEquals("Please enter proper date", TestSupport.dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void moneyTransferHomeShowsItsPagerWhosePageOpensTheReport() {
        PSMTHomePage home = Robolectric.buildActivity(PSMTHomePage.class).setup().get();
        // The pager is polled for until it exists, because the page does not have it ready as soon
        // as setup returns.
        TestSupport.waitUntil(() -> home.findViewById(R.id.mt_pager) != null);
        ViewPager pager = home.findViewById(R.id.mt_pager);
        pager.measure(0, 0);
        pager.layout(0, 0, 1000, 400);
        // The pager holds a single page, titled as the money-transfer report.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(home.getString(R.string.mtreport),
                ((TextView) home.findViewById(R.id.mt_page_title)).getText().toString());
        home.findViewById(R.id.mt_page).performClick();
        assertEquals(PSMTReport.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the range in the report's range dialog (months 1-12). */
    private static void pickRange(PSMTReport report, int[] from, int[] to) {
        report.findViewById(R.id.fromDate).performClick();
        // The range dialog is a platform DialogFragment found by its tag, so the test waits for it
        // to be added.
        TestSupport.waitUntil(() -> report.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        AlertDialog dialog = (AlertDialog) ((android.app.DialogFragment) report.getFragmentManager()
                .findFragmentByTag("Datepickerdialog")).getDialog();
        List<DatePicker> pickers = new ArrayList<>();
        // collect walks the dialog's views depth first; the first DatePicker found is taken as the
        // from date and the second as the to date.
        collect(dialog.getWindow().getDecorView(), pickers);
        // Months count from 0 in DatePicker, so the 1-12 months are lowered by one.
        pickers.get(0).updateDate(from[0], from[1] - 1, from[2]);
        pickers.get(1).updateDate(to[0], to[1] - 1, to[2]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !dialog.isShowing());
    }

    private static void collect(View view, List<DatePicker> out) {
        if (view instanceof DatePicker) {
            out.add((DatePicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void moneyTransferReportListsTheRowsOfTheRangeAndSender() throws Exception {
        PSMTReport report = Robolectric.buildActivity(PSMTReport.class).setup().get();
        // The report submits from an options menu item, so it needs an action bar.
        assertNotNull(report.getSupportActionBar());
        pickRange(report, new int[]{2024, 3, 1}, new int[]{2024, 3, 31});
        // The range field shows unpadded day/month/year: 1 March to 31 March gives "1/3/2024 -
        // 31/3/2024".
        assertEquals("1/3/2024 - 31/3/2024", ((TextView) report.findViewById(R.id.fromDate)).getText().toString());

        EditText sender = report.findViewById(R.id.senderMob);
        // Five digits are refused; the sender number must have ten.
        sender.setText("98111");
        shadowOf(report).clickMenuItem(R.id.action_submit);
        assertEquals("Please Enter 10 Digit Sender Mobile No", TestSupport.dialogMessage());

        sender.setText("9811100001");
        shadowOf(report).clickMenuItem(R.id.action_submit);
        ViewPager pager = report.findViewById(R.id.viewPager);
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The sender has two March transactions, each shown as one pager card.
        assertEquals(2, pager.getAdapter().getCount());
        pager.measure(0, 0);
        pager.layout(0, 0, 1000, 2000);
        assertEquals("MT7001", ((TextView) pager.getChildAt(0).findViewById(R.id.card_tid)).getText().toString());
        assertEquals("9822200001", ((TextView) pager.getChildAt(0).findViewById(R.id.card_recipno)).getText().toString());

        pickRange(report, new int[]{2024, 1, 1}, new int[]{2024, 1, 31});
        shadowOf(report).clickMenuItem(R.id.action_submit);
        // January has no rows for this sender, which is reported in a dialog rather than as an
        // empty pager.
        assertEquals("No transaction found", TestSupport.dialogMessage());

        // a lost connection says so and takes the spinner down
        TestSupport.offline(true);
        // The finally block restores the connection, so later tests are never left offline.
        try {
            shadowOf(report).clickMenuItem(R.id.action_submit);
            // The error dialog is polled for because the failed request ends later; by then the
            // progress spinner must be down.
            TestSupport.waitUntil(() -> TestSupport.dialogMessage().equals(report.getString(R.string.common_error)));
            assertFalse(BasePage.showProgressDialogrunng());
        } finally {
            TestSupport.offline(false);
        }
    }
}
