/*
 * Binds a list of settlement report rows to a RecyclerView. Each holder inflates one
 * aeps_settlement_report_list item and looks up its text views once; each bind then copies the
 * row's string fields into them. The row count and contents come straight from the list passed to
 * the constructor.
 */
package com.obdalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AepsSettemwntAdapter extends
        RecyclerView.Adapter<AepsSettemwntAdapter.MyViewholder> {
    private Context context;
    private List<AePSSettlementReportStatusGeSe> rows;
    private int resourceLay;

    /**
     * Keeps the given list itself rather than a copy, so getItemCount and binding always reflect
     * that list's current contents.
     */
    public AepsSettemwntAdapter(ArrayList<AePSSettlementReportStatusGeSe> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.aeps_settlement_report_list, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        // Reads the row at the holder's current adapter position rather than at the position
        // argument.
        AePSSettlementReportStatusGeSe row = rows.get(holder.getAdapterPosition());

        holder.trnId.setText(row.getTrnId());
        holder.trnDate.setText(row.getTrnDate());
        // The amount view shows the TAMT value, the same one written to trnsAmount below, because
        // the report screen never fills the row's amount field.
        holder.amount.setText(row.getTrnsAmount());
        holder.statusText.setText(row.getStatusText());
        holder.bankName.setText(row.getBankName());
        holder.trntype.setText(row.getTrnType());
        holder.accountNo.setText(row.getAccountNo());
        holder.remarks.setText(row.getRemarks());
        holder.actionDate.setText(row.getActionDate());
        holder.actionRem.setText(row.getActionRem());

        holder.discPer.setText(row.getdiscPer());
        holder.discRs.setText(row.getDiscRs());
        holder.trnsAmount.setText(row.getTrnsAmount());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class MyViewholder extends RecyclerView.ViewHolder {

        TextView trnId;
        TextView trnDate;
        TextView amount;
        TextView statusText;
        TextView statuscode;
        TextView bankName;
        TextView trntype;
        TextView accountNo;
        TextView remarks;
        TextView actionDate;
        TextView actionRem;

        TextView discPer;
        TextView trnsAmount;
        TextView discRs;
        TextView custmob;
        TextView utr;


        /**
         * Each view is looked up once here, so each bind only sets text and does not search the
         * item layout.
         */
        public MyViewholder(View view) {
            super(view);

            trnId = view.findViewById(R.id.trnID);
            trnDate = view.findViewById(R.id.trnDate);
            amount = view.findViewById(R.id.amount);
            statusText = view.findViewById(R.id.status);
            bankName = view.findViewById(R.id.bankName);
            trntype = view.findViewById(R.id.trn_type);
            accountNo = view.findViewById(R.id.accountNo);
            remarks = view.findViewById(R.id.remarks);
            actionDate = view.findViewById(R.id.actionDate);
            actionRem = view.findViewById(R.id.actionRemarks);

            discPer = view.findViewById(R.id.discPer);
            trnsAmount = view.findViewById(R.id.trnsAmount);
            discRs = view.findViewById(R.id.discRs);


        }

    }
}
