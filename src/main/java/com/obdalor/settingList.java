/*
 * Shows the settings menu as a single-column RecyclerView with two entries, change password and
 * change SMS PIN, each paired with an icon key. Back returns to the home page.
 */
package com.obdalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalor.Beans.listview_data;
import com.obdalor.CrashingReport.ExceptionHandler;
import com.obdalor.adapter.ListviewAdapter;

import java.util.ArrayList;

public class settingList  extends BaseActivity {

    /**
     * Rows handed to ListviewAdapter in insertion order.
     */
    ArrayList<listview_data> settingsArray;
    listview_data settingEntry;
    ListView setting_list;
    /**
     * Display labels loaded from string resources in onCreate.
     */
    String changetheme, changepwd, change_mobileno, mydetails,smspin;
    private RecyclerView settinglist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        getSupportActionBar();
        String title=getResources().getString(R.string.setting);
        Updatetollfrg(title);
        smspin=getResources().getString(R.string.txt_changesmspin);
        changepwd=getResources().getString(R.string.txt_changepwd);
        changetheme=getResources().getString(R.string.changetheme);
        mydetails=getResources().getString(R.string.mydetails);

        // The RecyclerView carries the menu; the ListView from the same layout is hidden.
        settinglist = findViewById(R.id.list_setting);
        settinglist.setVisibility(View.VISIBLE);
        setting_list = findViewById(R.id.settinglist);
        setting_list.setVisibility(View.GONE);

        settingsArray = new ArrayList<listview_data>();

        // Each row is a new listview_data(0, "") that then gets its label and icon key; a fresh
        // object per row keeps the two entries distinct in the list.
        settingEntry = new listview_data(0, "");
        settingEntry.setName(changepwd);
        settingEntry.setSERVICEID("ic_change_pwd");
        settingsArray.add(settingEntry);

        settingEntry = new listview_data(0, "");
        settingEntry.setName(smspin);
        settingEntry.setSERVICEID("ic_addres");
        settingsArray.add(settingEntry);

        ListviewAdapter ladapter = new ListviewAdapter(this, settingsArray);
        // A span count of 1 makes the grid a single column.
        RecyclerView.LayoutManager mlayoutmanager = new GridLayoutManager(this, 1);
        settinglist.setLayoutManager(mlayoutmanager);
        settinglist.setItemAnimator(new DefaultItemAnimator());
        settinglist.setAdapter(ladapter);

    }

    @Override
    public void onBackPressed() {
        // Ends this screen and brings back HomePage, clearing activities above it, with backpage
        // set to home and the reverse slide animation.
        finish();
        Intent homePg = new Intent(this, HomePage.class);
        homePg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homePg.putExtra("backpage", "home");
        startActivity(homePg);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
