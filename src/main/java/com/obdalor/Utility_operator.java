/*
 * Shows a two-column grid of entries from the Utilitymenu string array, adjusted by the TAG extra.
 * For the offline-services tag, the title changes, the first two entries are dropped, and Back
 * returns to HomePage with backpage "home" instead of "support".
 */
package com.obdalor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalor.adapter.AdapterUtilityMenu;

import java.util.ArrayList;
import java.util.Arrays;

public class Utility_operator extends BaseActivity {

    RecyclerView recyclerView;
    ArrayList<String> menuOption;
    String pagetype, ServiceType = "", prefix = "";
    private AdapterUtilityMenu mAdapter;
    LinearLayout cust;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.operator_list);
        getSupportActionBar();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2)); // 2 columns
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        cust = findViewById(R.id.cust);

        // The TAG extra must be present, since equals is called on it here and in onBackPressed.
        pagetype = getIntent().getStringExtra("TAG");
        if (pagetype.equals(getResources().getString(R.string.offlineservices))) {
            Updatetollfrg(getResources().getString(R.string.offlineservices));
        } else {
            Updatetollfrg(getResources().getString(R.string.genralinfo));
        }
        String[] itemname = getResources().getStringArray(R.array.Utilitymenu);
        String[] itemid = getResources().getStringArray(R.array.UtilitymenuID);

        // Copied into an ArrayList because the fixed-size list from Arrays.asList would reject the
        // remove calls below.
        menuOption = new ArrayList<>(Arrays.asList(itemname));

        mAdapter = new AdapterUtilityMenu(this, R.layout.gridview_operator_row, menuOption, pagetype);

        // Two remove(0) calls drop the first two entries, so [A, B, C, D] becomes [C, D].
        // notifyDataSetChanged follows because the adapter was built before the removal.
        if (pagetype.equals(getResources().getString(R.string.offlineservices))) {
            menuOption.remove(0);
            menuOption.remove(0);
        }

        mAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onBackPressed() {
        if (pagetype.equals(getResources().getString(R.string.offlineservices))) {
            Intent intent = new Intent(Utility_operator.this, HomePage.class);
            // CLEAR_TOP finishes the activities above an existing HomePage in the task instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("backpage", "home");
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        } else {
            Intent intent = new Intent(Utility_operator.this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("backpage", "support");
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }

    }
}
