/*
 * Hosts PSHorizontalPagerFragment under the money-transfer title. On Back it returns to HomePage
 * with "backpage" set to "home", clearing the screens above it and finishing itself.
 */
package com.obdalor;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solritra.payscriptmoneytransfer.PSHorizontalPagerFragment;

public class PSMTHomePage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ps_mt_homepage);
        Updatetollfrg(getResources().getString(R.string.mtransfer));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        PSHorizontalPagerFragment fragment = new PSHorizontalPagerFragment();
        // replace removes any fragment already in frame_container. Because onCreate runs again
        // after the activity is recreated, a fresh fragment takes the place of the restored one.
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HomePage.class);
        i.putExtra("backpage", "home");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

}
