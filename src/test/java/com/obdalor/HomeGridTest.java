/*
 * Robolectric tests of HomePage's tile grids and of what each tile opens. The home helper sets the
 * rights list, rebuilds the tile tables in LoginLib and builds a set-up HomePage. tiles lists a
 * grid's labels, tap clicks a tile by label across all four grids, and opened takes the next
 * started activity. Further tests cover the banner slideshow, its timer stopping when the screen
 * is destroyed, the distributor grid, and the screens that fetch their data before they open. All
 * session state sits in statics, so each test signs in first.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.BeansLib.BannerImagesGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.LoginLib;
import com.obdalor.Fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    /**
     * The grids are searched in this order by tap, so if a label appears in more than one grid,
     * the first match is clicked.
     */
    private static final int[] GRIDS = {R.id.home_recycler_view, R.id.banking_recycler_view, R.id.report_recycler_view,
            R.id.other_recycler_view};

    /** HomePage for the session in ResponseString, with the tiles sign-in builds. */
    private static HomePage home(String rights) {
        // The rights are split on bare commas with no trimming, so a list with spaces would give
        // codes that do not match.
        ResponseString.setRights(rights.split(","));
        // Both tables are rebuilt before the activity exists, so setup reads tiles for these
        // rights and not for an earlier test's rights.
        LoginLib.setHashMap();
        LoginLib.setFunctions();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Idling the main looper runs posted work such as the grids' layout, which the child-based
        // helpers below depend on.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }


    /**
     * Lists a grid's labels from its laid-out children only; a tile that is not laid out is not
     * listed.
     */
    private static List<String> tiles(HomePage home, int grid) {
        RecyclerView list = home.findViewById(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        }
        return names;
    }

    /** The text of one view in each row of a fetch-first screen's list. */
    private static List<String> rows(android.app.Activity screen, int id) {
        ListView list = screen.findViewById(R.id.shell_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Clicks the first tile with this exact label and idles the looper so that posted handlers
     * run; throws an AssertionError if no grid has the label.
     */
    private static void tap(HomePage home, String label) {
        for (int grid : GRIDS) {
            RecyclerView list = home.findViewById(grid);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.item_text)).getText().toString().equals(label)) {
                    row.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /**
     * Returns null when nothing was started; each call consumes the intent, so a later call sees
     * the next start or null.
     */
    private static String opened(HomePage home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Throws if no alert dialog has been shown yet.
     */
    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void retailerSeesItsTilesBankingReportsAndTheSlides() {
        TestSupport.signInRetailer();
        // The image flag set to true with no banners stands for banners that have not been
        // downloaded yet; the slideshow download clears the flag.
        BaseActivity.image = true;
        ResponseString.setBannerImagesGeSe(null);
        HomePage home = home("401,403,402,466,440,442,445,441,421,415,424,467,409,436,427");
        assertEquals(Arrays.asList("Prepaid", "Postpaid", "DTH", "Live Services", "Electricity", "LPG Gas", "Internet", "Landline",
                "E-Commerce"), tiles(home, R.id.home_recycler_view));
        assertEquals(Arrays.asList("Money Transfer", "AePS", "Aadhaar Pay", "Topup Request", "PAN Card", "AePS Settlement"),
                tiles(home, R.id.banking_recycler_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_banking).getVisibility());
        // Only the report grid's size is checked, not its labels.
        assertEquals(9, tiles(home, R.id.report_recycler_view).size());
        assertEquals(Arrays.asList("Add Money", home.getString(R.string.kyc_upload), "Mini Statement", "Redeem"),
                tiles(home, R.id.other_recycler_view));
        ViewGroup slider = home.findViewById(R.id.banner_slider1);
        assertEquals(6, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        // while the banners are still to be downloaded, the slideshow fetches them and pages through them
        ViewPager slideshow = home.findViewById(R.id.vpslider);
        // The download is asynchronous, so the test waits until the pager holds all 6 banners,
        // each decoded at a width of 600.
        TestSupport.waitUntil(() -> slideshow.getAdapter().getCount() == 6);
        assertFalse(BaseActivity.image);
        for (BannerImagesGeSe banner : ResponseString.getBannerImagesGeSe()) {
            assertEquals(600, banner.getImagebitmape().getWidth());
        }
        // after Logout, the next member signed in in the same run still sees the downloaded banners
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(Constants.drawer_menu_broadcast).putExtra("menu_name", "Logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginPage.class.getName(), opened(home));
        TestSupport.signInDistributor();
        HomePage next = home("310,301,302,311,304,305,303");
        // The banner list is static, so a distributor signed in afterwards in the same run gets
        // all 6 slides without a new download.
        assertEquals(6, ((ViewPager) next.findViewById(R.id.vpslider)).getAdapter().getCount());
    }

    @Test
    public void theSlideshowStopsWithTheHomeScreen() throws Exception {
        TestSupport.signInRetailer();
        // This call only sets the rights and tile tables; its HomePage is discarded, and a second
        // one is built through a controller so that it can be destroyed.
        home("401");
        ActivityController<HomePage> screen = Robolectric.buildActivity(HomePage.class).setup();
        Fragment slides = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(HomeFragment.class::isInstance).findFirst().get();
        // The private timer field is read by reflection; once the screen is destroyed,
        // java.util.Timer throws IllegalStateException on schedule if the timer was cancelled.
        Field timer = HomeFragment.class.getDeclaredField("timer");
        timer.setAccessible(true);
        screen.destroy();
        Timer stopped = (Timer) timer.get(slides);
        assertThrows(IllegalStateException.class, () -> stopped.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void tilesOpenTheirScreensDialogsAndMessages() {
        TestSupport.signInRetailer();
        HomePage home = home("401,466,436,427");
        tap(home, "Prepaid");
        assertEquals(Prepaid.class.getName(), opened(home));
        // Opening Prepaid also finishes the home screen.
        assertTrue(home.isFinishing());
        // Prepaid is built on its own from a default intent to check the title it shows in the
        // shell.
        Prepaid prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        assertEquals("Prepaid", ((TextView) prepaid.findViewById(R.id.title)).getText().toString());

        tap(home, "Live Services");
        assertEquals(Utility_operator.class.getName(), opened(home));
        tap(home, "Redeem");
        assertEquals("Redeem", dialogTitle());
        tap(home, "AePS Settlement");
        assertEquals("AePS Settlement", dialogTitle());
        tap(home, "Discount Matrix");
        assertEquals("Discount Matrix", dialogTitle());
        // The three dialog tiles start no activity: the Live Services intent was already taken, so
        // nothing is left.
        assertNull(opened(home));
    }

    @Test
    public void miniStatementFetchesTheLastRechargesFirst() {
        TestSupport.signInRetailer();
        HomePage home = home("401");
        // The wrong PIN makes the server refuse the fetch, so a dialog shows its message and home
        // stays open.
        ResponseString.setSmspwd("9999");
        tap(home, "Mini Statement");
        assertEquals("Invalid SMS PIN", TestSupport.dialogMessage());
        assertFalse(home.isFinishing());

        ResponseString.setSmspwd("1234");
        tap(home, "Mini Statement");
        // With the right PIN, LastRecharge opens only after the fetch returns, and home finishes
        // then, so the test waits on that.
        TestSupport.waitUntil(home::isFinishing);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LastRecharge.class.getName(), next.getComponent().getClassName());
        // LastRecharge is built from the intent home started, so its extras reach the new screen.
        LastRecharge screen = Robolectric.buildActivity(LastRecharge.class, next).setup().get();
        List<String> services = rows(screen, R.id.trn_service);
        // The failure message prints the whole list, so a wrong row set can be read straight from
        // the test output.
        assertTrue(services.toString(), services.contains("Airtel Postpaid  9811122233") && !services.contains("Vi  9700011122"));
        assertTrue(rows(screen, R.id.trn_amount).contains("499.00  Failed"));
        screen.onBackPressed();
        // Back from LastRecharge starts HomePage with backpage "report", which selects the reports
        // tab.
        assertEquals("report", shadowOf(screen).getNextStartedActivity().getStringExtra("backpage"));
    }

    @Test
    public void distributorGridAndItsTilesThatFetchFirst() {
        TestSupport.signInDistributor();
        HomePage home = home("310,301,302,311,304,305,303");
        assertEquals(Arrays.asList("Topup Request", "Registration", "Topup", "Topup Request List", "Voucher", "Voucher Summary",
                "Member Debit"), tiles(home, R.id.home_recycler_view));
        // This distributor session hides the banking section entirely, and its report grid has one
        // more tile than the retailer's.
        assertEquals(View.GONE, home.findViewById(R.id.ly_banking).getVisibility());
        assertEquals(10, tiles(home, R.id.report_recycler_view).size());

        tap(home, "Topup");
        assertEquals(TopupTransferFirst.class.getName(), opened(home));
        tap(home, "Topup Request List");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
        // take it afterwards.
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        TopupRequestList requests = Robolectric.buildActivity(TopupRequestList.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // Each row joins fields from the fetched response with two spaces, for example firm name
        // and order number.
        assertEquals(Arrays.asList("Sharma Mobile Point  #ORD5001", "Gupta Telecom  #ORD5002"), rows(requests, R.id.trn_service));
        assertEquals(Arrays.asList("Order 2000.00  Topup 2050.00  Regular", "Order 1000.00  Topup 1000.00  DMR"),
                rows(requests, R.id.trn_amount));
        assertEquals("State Bank of India  NEFT  06/03/2024 10:00:00", rows(requests, R.id.trn_date).get(0));

        tap(home, "Member Outstanding");
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        MemberOutstanding outstanding = Robolectric.buildActivity(MemberOutstanding.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("RT1001  Sharma Mobile Point", "RT1002  Gupta Telecom", "RT1003  Khan Communication"),
                rows(outstanding, R.id.trn_service));
        assertEquals("Refill 3000.00  Received 0.00  Debit 0.00", rows(outstanding, R.id.trn_amount).get(0));
        assertEquals("Outstanding 500.00", rows(outstanding, R.id.trn_date).get(1));
    }

    @Test
    public void aepsTilesOpenTheServiceScreensOnceTheAgents2faIsDone() {
        // retailer2's agent 2FA is done (the stand-in's TFAS "0")
        ResponseString.clear();
        // The session is filled by hand for a second retailer, one field at a time, after
        // everything else is cleared.
        ResponseString.setLoginId("retailer2");
        ResponseString.setLoginPassword("ret2@123");
        ResponseString.setMobno("9876543211");
        ResponseString.setSmspwd("2345");
        ResponseString.setMemberCode("RT1002");
        ResponseString.setMemberType("3");
        ResponseString.setRTLevel("3");
        String[][] tiles = {{"AePS", PSAeps.class.getName()}, {"Aadhaar Pay", PsAadharPayActivity.class.getName()}};
        // Each tile gets a fresh HomePage, because the tap can finish the screen that the next
        // tile would need.
        for (String[] tile : tiles) {
            HomePage home = home("424,467");
            tap(home, tile[0]);
            TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals(tile[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
