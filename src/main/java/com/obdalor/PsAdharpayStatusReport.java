/*
 * Shows the report rows that PSAadharpayReport left in its static list, in a RecyclerView. The
 * list is read once when the screen is created, and an empty-state view is toggled from its size.
 * An anonymous adapter inflates one row layout per item and copies eleven fields of the row into
 * its text views.
 */
package com.obdalor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalor.Beans.PSAadharpayRptGeSe;

import java.util.ArrayList;

/**
 * Lists the AePS / Aadhaar Pay report rows that PSAadharpayReport left in its static reportArray.
 */
public class PsAdharpayStatusReport extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpt_status_list);
        Updatetollfrg(getResources().getString(R.string.rpt_statuslist));

        // A null reportArray becomes an empty list, so getItemCount returns 0 and the empty view
        // shows. The adapter keeps this reference, so a later reassignment of the static field is
        // not seen by this screen.
        final ArrayList<PSAadharpayRptGeSe> rows = PSAadharpayReport.reportArray != null
                ? PSAadharpayReport.reportArray : new ArrayList<PSAadharpayRptGeSe>();
        // Visibility is set only here, so the empty view does not change if rows are added later.
        findViewById(R.id.rpt_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.rpt_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ps_adharpay_status_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                PSAadharpayRptGeSe row = rows.get(position);
                // Each bind looks up the row's views with findViewById instead of caching them in
                // the holder.
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.rpt_trno)).setText(row.getTrno());
                ((TextView) v.findViewById(R.id.rpt_trndate)).setText(row.getTrndate());
                ((TextView) v.findViewById(R.id.rpt_status)).setText(row.getStatus());
                ((TextView) v.findViewById(R.id.rpt_amount)).setText(row.getAmount());
                ((TextView) v.findViewById(R.id.rpt_bank)).setText(row.getBanknm());
                ((TextView) v.findViewById(R.id.rpt_custmob)).setText(row.getCustmob());
                ((TextView) v.findViewById(R.id.rpt_aadhar)).setText(row.getAadharno());
                ((TextView) v.findViewById(R.id.rpt_rrn)).setText(row.getRrn());
                ((TextView) v.findViewById(R.id.rpt_abbal)).setText(row.getAbbal());
                ((TextView) v.findViewById(R.id.rpt_disc)).setText(row.getDisc_p() + "% / " + row.getDisc_r());
                ((TextView) v.findViewById(R.id.rpt_card)).setText(row.getCreditcardno());
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
    }
}
