/*
 * Shows a report screen with a list view. Creation sets the layout, installs the crash handler,
 * titles the toolbar and finds the list. Back closes the screen with a slide-back animation.
 */
package com.obdalor;

import android.os.Bundle;
import android.widget.ListView;

import com.obdalor.CrashingReport.ExceptionHandler;
import com.obdalor.adapter.AdapterOfflineReport;

public class OSerReport extends BaseActivity
{
    ListView lv;
    AdapterOfflineReport adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        // The instanceof check keeps a handler that is already installed, rather than wrapping a
        // new one around it each time the screen is created.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler))
        {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }
        getSupportActionBar();
        Updatetollfrg(getResources().getString(R.string.utility_service_report));
        lv = findViewById(R.id.listTrnReport);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
