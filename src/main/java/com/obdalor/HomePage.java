/*
 * onCreate builds a four-tab pager and opens the tab named by the incoming extra. It then creates
 * three receivers and registers each one for its own Constants broadcast. The drawer receiver is
 * also stored in Constants.drawer_broadcast, so BaseActivity.disabledReceiver can unregister it
 * from outside this screen. onDestroy unregisters all three receivers. It clears that shared
 * reference only when the reference still points to this instance's receiver.
 */
package com.obdalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.SessionManage;
import com.obdalor.Fragment.ComplaintFragment;
import com.obdalor.Fragment.HomeFragment;
import com.obdalor.Fragment.ProfileFragment;
import com.obdalor.Fragment.ReportFragment;
import com.obdalor.Interfaces.clearControl;

/**
 * The home screen: tabs Home, Report, Support and Profile in the shell (extra "backpage" "home", "report"
 * or "support" picks one), and the receivers of what BasePage broadcasts: the balance and news refresh, the end
 * of a sync (the device token is then sent) and the drawer items that are not BasePage's own.
 */
public class HomePage extends BaseActivity implements clearControl {
    ViewPager viewPager;
    /**
     * Kept as fields so onDestroy can unregister the exact instances that onCreate registered.
     */
    BroadcastReceiver balanceReceiver, tokenReceiver, drawerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        Updatetool();
        // The order of this array sets the tab order, and getCount uses its length. A new tab
        // therefore needs an entry here and a matching branch in getItem.
        final int[] titles = {R.string.tab_home, R.string.tab_report, R.string.tab_support, R.string.tab_profile};
        viewPager = findViewById(R.id.viewpager);
        // With this behavior, only the visible fragment is moved to the resumed state. The other
        // fragments stay at most started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 map to Home, Report and Support; any other position, here only
                // 3, gives ProfileFragment.
                return position == 0 ? new HomeFragment() : position == 1 ? new ReportFragment()
                        : position == 2 ? new ComplaintFragment() : new ProfileFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        String backpage = getIntent().getStringExtra("backpage");
        // Putting the literal first makes a missing extra safe. For example, null, "home" or any
        // other value matches neither literal and opens tab 0, while "support" opens tab 2.
        viewPager.setCurrentItem("report".equals(backpage) ? 1 : "support".equals(backpage) ? 2 : 0);

        balanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The balance refresh defaults to on, so a broadcast without "isBal" still
                // refreshes it. The news update defaults to off.
                if (intent.getBooleanExtra("isBal", true)) {
                    setOnlyBalance();
                }
                if (intent.getBooleanExtra("isNews", false)) {
                    TextView news = findViewById(R.id.news);
                    news.setText(intent.getStringExtra("news"));
                    news.setSelected(true);
                }
            }
        };
        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The progress dialog is closed first, so it is dismissed even if sending the
                // token throws below.
                closeProgressDialog();
                try {
                    // A missing "success_dialog" extra is read as false.
                    sendTokenToServer(HomePage.this, new SessionManage(HomePage.this), intent.getBooleanExtra("success_dialog", false), true);
                } catch (Exception e) {
                    // The exception is logged and not rethrown, so a failed token send does not
                    // end the receiver with a crash.
                    Crashlytics.logException(e);
                }
            }
        };
        drawerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every drawer title received here goes through drawerItem, which chooses the
                // action.
                drawerItem(intent.getStringExtra("menu_name"));
            }
        };
        registerBroadCast(this, balanceReceiver, Constants.homepage_update_broadcast);
        registerBroadCast(this, tokenReceiver, Constants.token_send_broadcast);
        registerBroadCast(this, drawerReceiver, Constants.drawer_menu_broadcast);
        // Shared so BaseActivity.disabledReceiver can unregister it. A later HomePage overwrites
        // this with its own receiver.
        Constants.drawer_broadcast = drawerReceiver;
    }

    /** The drawer items BasePage hands on by title: complaint, share, settings and logout; any other item shows "Coming Soon". */
    private void drawerItem(String menu) {
        // Complaint is matched against a Constants value, while the other items are matched
        // against string resources. The sender must broadcast exactly these texts for any branch
        // to match.
        if (menu.equals(Constants.complaint)) {
            fullLayout.closeDrawer(Gravity.END);
            // Tab 2 is the Support tab, backed by ComplaintFragment.
            viewPager.setCurrentItem(2);
        } else if (menu.equals(getString(R.string.shareapp))) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The share text is the sharetext resource formatted with the session's path value.
            send.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext, ResponseString.getPath()));
            startActivity(Intent.createChooser(send, menu));
        } else if (menu.equals(getString(R.string.setting))) {
            startActivity(new Intent(this, settingList.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            // Finishing after starting settings removes the home screen, so Back does not return
            // to it.
            finish();
        } else if (menu.equals(getString(R.string.btn_logout))) {
            // The session is cleared before the login screen opens, so that screen and every later
            // screen read an empty member session.
            ResponseString.clear();
            startActivity(new Intent(this, LoginPage.class));
            finish();
        } else {
            Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
        }
    }

    /** The "live services" tile: the live-services menu. */
    @Override
    public void selectCall(int which) {
        // The which argument is ignored, so any selection opens the same live-services menu.
        Intent menu = new Intent(this, Utility_operator.class);
        menu.putExtra("TAG", getString(R.string.liveservices));
        startActivity(menu);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }

    /**
     * Required by the interface; it does nothing on this screen.
     */
    @Override
    public void onClearControl() {
    }

    @Override
    protected void onDestroy() {
        // The receivers are unregistered in the same order onCreate registered them.
        unregisterBroadCast(this, balanceReceiver);
        unregisterBroadCast(this, tokenReceiver);
        unregisterBroadCast(this, drawerReceiver);
        // The shared reference is cleared only if it is still this screen's receiver. A newer
        // HomePage may already have stored its own, and clearing that would leave disabledReceiver
        // without it.
        if (Constants.drawer_broadcast == drawerReceiver) {
            Constants.drawer_broadcast = null;
        }
        super.onDestroy();
    }
}
