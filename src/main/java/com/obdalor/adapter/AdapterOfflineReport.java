/*
 * Backs a RecyclerView of offline report rows. The adapter keeps the caller's list and a row
 * layout id. Each new holder inflates that layout and looks up its five text views once, and each
 * bind fills them from the row at that position.
 */
package com.obdalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OfflineReportGeSe;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * Rows of the offline services report: service, transaction no, customer mobile and date, amount, status.
 */
public class AdapterOfflineReport extends RecyclerView.Adapter<AdapterOfflineReport.ViewHolder> {
    private final ArrayList<OfflineReportGeSe> data;
    /**
     * The layout must contain off_service, off_trnno, off_detail, off_amount and off_status,
     * because the holder looks up these ids.
     */
    private final int rowLayout;

    public AdapterOfflineReport(Context context, ArrayList<OfflineReportGeSe> data, int rowLayout) {
        this.data = data;
        this.rowLayout = rowLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OfflineReportGeSe row = data.get(position);
        holder.service.setText(row.getService());
        holder.trnNo.setText(row.getTrnNo());
        // The mobile number and date share one view, joined by two spaces: mobile "M" and date "D"
        // give "M  D".
        holder.detail.setText(row.getCustomerMob() + "  " + row.getTrnDate());
        holder.amount.setText(row.getAmount());
        holder.status.setText(row.getStatusText());
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list live, so the caller must notify the adapter after
        // changing it.
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView service, trnNo, detail, amount, status;

        ViewHolder(View itemView) {
            super(itemView);
            service = itemView.findViewById(R.id.off_service);
            trnNo = itemView.findViewById(R.id.off_trnno);
            detail = itemView.findViewById(R.id.off_detail);
            amount = itemView.findViewById(R.id.off_amount);
            status = itemView.findViewById(R.id.off_status);
        }
    }
}
