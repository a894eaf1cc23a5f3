/*
 * Shows the shared static settlement rows in a vertical list, with an empty-state view when there
 * are none.
 */
package com.obdalor;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the settlement rows that AepssettelmentReport left in its static strReport.
 */
public class AepsSettelmentStatusReport extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpt_status_list);
        Updatetollfrg(getResources().getString(R.string.aepssettlementreport));

        // A null list falls back to a new empty one, so the empty check and the adapter below
        // never see null. The non-null list is passed as the same object, not a copy.
        ArrayList<AePSSettlementReportStatusGeSe> rows = AepssettelmentReport.strReport != null
                ? AepssettelmentReport.strReport : new ArrayList<AePSSettlementReportStatusGeSe>();
        // The empty view is shown only when there are zero rows; otherwise it is removed from the
        // layout with GONE.
        findViewById(R.id.rpt_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.rpt_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AepsSettemwntAdapter(rows, this));
    }
}
