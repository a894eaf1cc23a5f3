/*
 * Shows one check box per amount option of a bill. The ticked array records each option's state by
 * index. Every change rebuilds the whole ticked list and passes it to the host through the
 * checkedlist cast.
 */
package com.obdalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.BillAvenueGeSe;
import com.norvalia.InterfaceLib.checkedlist;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * The amount options of a fetched bill, one check box each. Every tick or untick hands the values
 * of all ticked options, in list order, to the screen (which implements checkedlist).
 */
public class BillavenueCheckAdapter extends RecyclerView.Adapter<BillavenueCheckAdapter.Holder> {
    private final Context context;
    private final ArrayList<BillAvenueGeSe> options;
    private final int rowLayout;
    /**
     * The array is sized once, so the options list must not change size after construction or the
     * indices go out of step.
     */
    private final boolean[] ticked;

    public BillavenueCheckAdapter(Context context, ArrayList<BillAvenueGeSe> options, int rowLayout) {
        this.context = context;
        this.options = options;
        this.rowLayout = rowLayout;
        this.ticked = new boolean[options.size()];
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BillAvenueGeSe option = options.get(position);
        // The listener is removed before setChecked. Otherwise, on a recycled row, the old
        // listener would fire for this position, rewrite ticked and call run.
        holder.option.setOnCheckedChangeListener(null);
        holder.option.setText(option.getAmtname());
        holder.option.setChecked(ticked[position]);
        holder.amount.setText(option.getAmtvalue());
        holder.option.setOnCheckedChangeListener((button, isChecked) -> {
            // The adapter position is read at tap time, not the position captured at bind.
            ticked[holder.getAdapterPosition()] = isChecked;
            // Values come in list order, not tick order: with options 100, 200 and 300, ticking
            // 300 and then 100 passes [100, 300].
            ArrayList<String> values = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (ticked[i]) {
                    values.add(options.get(i).getAmtvalue());
                }
            }
            ((checkedlist) context).run(values);
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox option;
        final TextView amount;

        Holder(View row) {
            super(row);
            option = row.findViewById(R.id.chk_amtoption);
            amount = row.findViewById(R.id.tv_amtoption);
        }
    }
}
