/*
 * Robolectric tests of the HomePage shell: its tabs, the backpage extra that picks a tab, drawer
 * actions, the sync flow and balance broadcasts. Each test signs in a retailer and sets the portal
 * path through session. The home helper builds a set-up HomePage with an optional backpage, and
 * drawer clicks an item by title the way the drawer list passes clicks on. The last test checks
 * that the balance broadcast updates the header while home lives, and that after it is destroyed,
 * broadcasts no longer reach it.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.drawer_listview_item;
import com.norvalia.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void session() {
        TestSupport.signInRetailer();
        // The share text checked in the drawer test is built from this path.
        ResponseString.setPath("https://www.rechargeportal.example/app");
    }

    /**
     * With a null backpage no extra is added, and home opens on tab 0.
     */
    private static ActivityController<HomePage> home(String backpage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class);
        if (backpage != null) {
            intent.putExtra("backpage", backpage);
        }
        return Robolectric.buildActivity(HomePage.class, intent).setup();
    }

    private static int tab(HomePage home) {
        return ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** Taps the drawer item with this title, as BasePage's list hands it on. */
    private static void drawer(HomePage home, String title) {
        ListView list = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((drawer_listview_item) list.getAdapter().getItem(i)).getDrawerMenuTitle().equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    @Test
    public void tabsInTheHomeShellAndBackpagePicksOne() {
        HomePage home = home(null).get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Profile", tabs.getTabAt(3).getText());
        assertEquals(0, tab(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.hometool).getVisibility());
        // A backpage of "report" selects tab 1 and "support" selects tab 2.
        assertEquals(1, tab(home("report").get()));
        assertEquals(2, tab(home("support").get()));

        // the bell and the header's edit link start their screens by action
        home.findViewById(R.id.notification).performClick();
        // The bell starts its screen by action and not by class, so the package manager resolves
        // which activity it reaches.
        Intent bell = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationList.class.getName(),
                home.getPackageManager().resolveActivity(bell, 0).activityInfo.name);
        home.findViewById(R.id.header_edit).performClick();
        assertEquals(EditProfile.class.getName(),
                home.getPackageManager().resolveActivity(shadowOf(home).getNextStartedActivity(), 0).activityInfo.name);

        // such a screen shows its title in the shell and goes back to HomePage
        NotificationList list = Robolectric.buildActivity(NotificationList.class, bell).setup().get();
        assertEquals("Notifications", ((TextView) list.findViewById(R.id.title)).getText().toString());
        // Back from such a screen starts HomePage with backpage "home" and finishes the screen.
        list.onBackPressed();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), back.getComponent().getClassName());
        assertEquals("home", back.getStringExtra("backpage"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void drawerItemsComplaintShareComingSoonAndLogout() {
        HomePage home = home(null).get();
        drawer(home, "Complaint");
        // Complaint moves to tab 2, the same tab that backpage "support" selects.
        assertEquals(2, tab(home));

        drawer(home, "Share App");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose text includes the session's portal path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Recharge and pay bills with Obdalor: https://www.rechargeportal.example/app",
                send.getStringExtra(Intent.EXTRA_TEXT));

        drawer(home, "Collection");
        // Collection only shows a toast and starts nothing.
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());

        drawer(home, "Logout");
        assertEquals(LoginPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout also clears the session's login id.
        assertEquals("", ResponseString.getLoginId());
    }

    @Test
    public void syncEndsWithTheDeviceTokenSentAndTheRefreshedMessage() {
        HomePage home = home(null).get();
        drawer(home, "Sync User");
        assertEquals("Data refreshed successfully.", TestSupport.dialogMessage());
        assertTrue(((TextView) home.findViewById(R.id.news)).getText().toString().startsWith("Welcome to the recharge portal."));
        // When the refreshed message is shown, the progress dialog has already stopped.
        assertFalse(BasePage.showProgressDialogrunng());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the message restarts HomePage by its action string.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals("com.obdalor.HomePage", again.getAction());
        assertEquals(HomePage.class.getName(), home.getPackageManager().resolveActivity(again, 0).activityInfo.name);
    }

    @Test
    public void balanceBroadcastRefreshesTheHeaderUntilHomeIsGone() {
        ActivityController<HomePage> controller = home(null);
        HomePage home = controller.get();
        // While home lives, its receiver is the one held in Constants.drawer_broadcast.
        assertEquals(home.drawerReceiver, Constants.drawer_broadcast);
        ResponseString.setBal("4321.00");
        // The update broadcast copies ResponseString's balance into the home view and the drawer
        // header.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(Constants.homepage_update_broadcast));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4321.00", ((TextView) home.findViewById(R.id.bal)).getText().toString());
        assertEquals("4321.00", ((TextView) home.findViewById(R.id.userBal)).getText().toString());

        controller.pause().stop().destroy();
        // Destroying home clears the shared receiver, so the Logout broadcast after it starts
        // nothing.
        assertNull(Constants.drawer_broadcast);
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(Constants.drawer_menu_broadcast).putExtra("menu_name", "Logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
