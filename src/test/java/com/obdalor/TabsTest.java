/*
 * Runs HomePage on its report, support and home tabs, plus the screens those tabs open, against a
 * retailer session that is reset before each test. home builds the activity with a backpage extra
 * and idles the main looper. tab locates a fragment's view by the fragment's class, and texts and
 * tap read or click RecyclerView rows by the text in a given view id. Both helpers see only rows
 * that are attached, so the tall screen qualifier decides how many rows a list can show. Started
 * activities are checked through the intents Robolectric records, and those intents are then used
 * to build the next screen.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.drawer_listview_item;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.LoginLib;
import com.obdalor.Fragment.ComplaintFragment;
import com.obdalor.Fragment.ProfileFragment;
import com.obdalor.Fragment.ReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Report, Support and Profile tabs, Settings, the live-services menu and the offline services report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class TabsTest {

    /**
     * Runs before every test, and signInRetailer clears ResponseString first, so no test inherits
     * session fields from another.
     */
    @Before
    public void session() {
        TestSupport.signInRetailer();
    }

    /**
     * The backpage value is passed through unchanged; these tests use "home", "report" and
     * "support".
     */
    private static HomePage home(String backpage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class).putExtra("backpage", backpage);
        HomePage home = Robolectric.buildActivity(HomePage.class, intent).setup().get();
        // Idling runs the posted fragment transactions and adapter updates before the caller looks
        // at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The view of the tab's fragment (the Home and Report tabs share a list id). */
    private static View tab(HomePage home, Class<? extends Fragment> type) {
        // Returns the view of the first fragment that is an instance of the class, subclasses
        // included, and throws an AssertionError if none matches.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Each attached row must contain a TextView with the given id; rows that were not laid out are
     * not read.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the first row whose text matches exactly, clicking the row itself rather than its
     * text view. It then idles so the click handler has run.
     */
    private static void tap(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void reportTabListsTheReportsAndRoutesThemAsTheHomeTilesDo() {
        HomePage home = home("report");
        RecyclerView list = tab(home, ReportFragment.class).findViewById(R.id.report_recycler_view);
        // The order is checked as well as the contents: all thirteen rows must be attached and in
        // this sequence.
        assertEquals(Arrays.asList("My Ledger", "Member Ledger", "Topup Received", "Topup List", "Member List",
                "Transaction Report", "Mini Statement", "Member Outstanding", "Discount Matrix", "Offline Services",
                "Product Order Status", "Member Discount Ledger", "Transaction Status"), texts(list, R.id.item_text));
        // Index 9 is the Offline Services row, and its icon must be set.
        assertNotNull(((ImageView) list.getChildAt(9).findViewById(R.id.item_image)).getDrawable());

        tap(list, R.id.item_text, "Product Order Status");
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        tap(list, R.id.item_text, "Offline Services");
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // activity started after it.
        assertEquals(OSerRptInput.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the offline report leaves the home screen open, while opening Member Ledger
        // finishes it.
        assertFalse(home.isFinishing());
        tap(list, R.id.item_text, "Member Ledger");
        assertEquals(MemberLedger.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void supportTabAsksForStorageThenShowsTheCategoriesAndLoadsTheFirst() {
        // Only the write permission is granted up front, so the fragment still asks for read
        // access and that request can be captured.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage home = home("support");
        ListView notes = tab(home, ProfileFragment.class).findViewById(R.id.list_report);
        TestSupport.waitUntil(() -> notes.getAdapter() != null);
        // the fragment's own request: its result reaches it the way the activity hands it on
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant is made before the result is delivered, so a permission check inside the
        // handler also sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TabLayout tabs = tab(home, ComplaintFragment.class).findViewById(R.id.viewpagertab);
        // Waits until the three category tabs have arrived; the first and third are then checked
        // by their titles.
        TestSupport.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Mobiles", tabs.getTabAt(0).getText());
        assertEquals("Electronics", tabs.getTabAt(2).getText());

        // 3 s later the first category's products are asked for and the spinner goes
        assertTrue(BasePage.showProgressDialogrunng());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(BasePage.showProgressDialogrunng());
        ViewPager pager = tab(home, ComplaintFragment.class).findViewById(R.id.viewPager);
        // The first page is a plain TextView holding the first category's products.
        assertEquals("Products of category 1", ((TextView) pager.getChildAt(0)).getText().toString());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager's child order need not follow page order, so every child is checked and a
        // match on any of them counts.
        boolean second = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            second |= ((TextView) pager.getChildAt(i)).getText().toString().equals("Products of category 2");
        }
        assertTrue(second);
    }

    @Test
    public void profileTabListsTheNotifications() {
        HomePage home = home("support");
        ListView list = tab(home, ProfileFragment.class).findViewById(R.id.list_report);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // The adapter holds two notifications, and item 0 is a String of the form date, dash,
        // text.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("10/03/2024 - New DTH offers for this month are live.", list.getAdapter().getItem(0));
    }

    @Test
    public void settingsFromTheDrawerListItsTwoEntries() {
        HomePage home = home("home");
        ListView drawer = home.findViewById(R.id.drawer_list);
        // The entry is found by its title rather than by a fixed position; if no entry is titled
        // Settings, nothing is clicked and next is null.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((drawer_listview_item) drawer.getAdapter().getItem(i)).getDrawerMenuTitle().equals("Settings")) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(settingList.class.getName(), next.getComponent().getClassName());
        // The settings screen is built from the captured intent, so it gets the same extras the
        // drawer sent.
        settingList settings = Robolectric.buildActivity(settingList.class, next).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        RecyclerView list = settings.findViewById(R.id.list_setting);
        assertEquals(Arrays.asList("Change Password", "Change SMS PIN"), texts(list, R.id.item_text));
        // Row 1 is Change SMS PIN, and its icon must be set.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.item_image)).getDrawable());
        tap(list, R.id.item_text, "Change SMS PIN");
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveServicesTileOpensTheMenuThenAnOperatorGridThenTheBillScreen() {
        // Two rows have service type "4" and one has type "1"; operator() gives the type "1" row a
        // UB flag of 0 and the others 1.
        ArrayList<OperatorListGeSe> ops = new ArrayList<>();
        ops.add(TestSupport.operator("12", "BSES Rajdhani", "4"));
        ops.add(TestSupport.operator("13", "MSEDCL Maharashtra", "4"));
        ops.add(TestSupport.operator("1", "Airtel", "1"));
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Clearing the table first leaves exactly these three rows for the operator grid to read.
        db.deleteData(DatabaseHelper.sqtable_OperatorList);
        db.saveRecord(DatabaseHelper.sqtable_OperatorList, ops);
        // The rights and LoginLib's maps are set before HomePage is built, because the home grid
        // must contain the Live Services tile tapped below.
        ResponseString.setRights("466".split(","));
        LoginLib.setHashMap();
        LoginLib.setFunctions();
        HomePage home = home("home");
        RecyclerView grid = home.findViewById(R.id.home_recycler_view);
        tap(grid, R.id.item_text, "Live Services");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Utility_operator.class.getName(), next.getComponent().getClassName());
        assertEquals("Live Services", next.getStringExtra("TAG"));

        Utility_operator menu = Robolectric.buildActivity(Utility_operator.class, next).setup().get();
        RecyclerView items = menu.findViewById(R.id.recycler_view);
        // The menu has twelve entries; Electricity is found among them by its text.
        assertEquals(12, items.getAdapter().getItemCount());
        tap(items, R.id.opr_name, "Electricity");
        next = shadowOf(menu).getNextStartedActivity();
        assertEquals("Electricity", next.getStringExtra("TAG"));

        OperatorGrid operators = Robolectric.buildActivity(OperatorGrid.class, next).setup().get();
        assertEquals("Electricity Bill", ((TextView) operators.findViewById(R.id.title)).getText().toString());
        RecyclerView opr = operators.findViewById(R.id.recycler_view);
        // Only the two type "4" rows are listed for Electricity, and the type "1" row is left out.
        assertEquals(Arrays.asList("BSES Rajdhani", "MSEDCL Maharashtra"), texts(opr, R.id.opr_name));
        tap(opr, R.id.opr_name, "MSEDCL Maharashtra");
        next = shadowOf(operators).getNextStartedActivity();
        assertEquals(UtilityServices.class.getName(), next.getComponent().getClassName());
        assertEquals("Electricity", next.getStringExtra("TAG"));
        // src carries the chosen row's service type, "4", not its service id, 13.
        assertEquals("4", next.getStringExtra("src"));
        // Choosing an operator finishes the grid, so Back does not return to it.
        assertTrue(operators.isFinishing());
    }


    @Test
    public void offlineReportListsTheBillsOfTheDatesOrSaysNoRecord() {
        // No intent is given; the wait lets the report's first load finish and close its spinner
        // before the filters are set.
        OSerRptInput report = Robolectric.buildActivity(OSerRptInput.class).setup().get();
        TestSupport.waitUntil(() -> !BasePage.showProgressDialogrunng());
        RecyclerView list = report.findViewById(R.id.listTrnReport);
        TextView none = report.findViewById(R.id.txtNodata);

        // Dates are day/month/year with no zero padding; the fields are set directly and the
        // report is then reloaded by calling GetRechargeReports.
        report.fdateFilter = "1/3/2024";
        report.tdateFilter = "31/3/2024";
        report.GetRechargeReports();
        TestSupport.waitUntil(() -> !BasePage.showProgressDialogrunng());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The March 2024 range returns one bill, and its operator, transaction number and amount
        // are checked row by row.
        assertEquals(Arrays.asList("BSES Rajdhani"), texts(list, R.id.off_service));
        assertEquals(Arrays.asList("TRN100004"), texts(list, R.id.off_trnno));
        assertEquals(Arrays.asList("1240.00"), texts(list, R.id.off_amount));

        report.fdateFilter = "1/1/2020";
        report.tdateFilter = "31/1/2020";
        report.GetRechargeReports();
        TestSupport.waitUntil(() -> !BasePage.showProgressDialogrunng());
        // A range with no bills hides the list and shows the no-data text instead.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
