package com.obdalor;

import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.AdapterLib.AdapterLastRecharge;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;

/** The Mini Statement tile's screen: the last recharges its tile fetched, as the last-recharge dialog lists them. */
public class LastRecharge extends ShellScreen {
    public LastRecharge() {
        // Uses the list layout, since onCreate looks up shell_list in it.
        super(R.string.ministatement, R.layout.shell_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: super sets the content view that findViewById searches.
        super.onCreate(savedInstanceState);
        ((ListView) findViewById(R.id.shell_list)).setAdapter(
                new AdapterLastRecharge(this, R.layout.trnreport_custom_row, AsynctaskLastRecharge.lastrechargeArray));
    }
}
