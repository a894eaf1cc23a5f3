package com.obdalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * The operators of one service, by name. A tap opens the service's screen where the home tile of the
 * same label (oprType) opens it: UtilityServices (TAG, src) for a bill service, Prepaid, Postpaid or DTH.
 * The context must be the host Activity, as for AdapterHomeIcon.
 */
public class OprGridViewAdapter extends RecyclerView.Adapter<OprGridViewAdapter.ViewHolder> {
    private final Context context;
    private final int rowLayout;
    private final ArrayList<OperatorListGeSe> operators;
    private final String oprType;

    /**
     * prefix is not kept; only oprType decides which screen a tap opens.
     */
    public OprGridViewAdapter(Context context, int rowLayout, ArrayList<OperatorListGeSe> operators, String prefix, String oprType) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.operators = operators;
        this.oprType = oprType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here because RecyclerView adds the row itself, and a row that already has a
        // parent cannot be added again.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(operators.get(position).getServiceName());
        // Every row opens the same screen, chosen by oprType alone; which operator was tapped is
        // not passed on. The AdapterHomeIcon with no tiles is built only to reach its open(label)
        // routing.
        holder.itemView.setOnClickListener(v -> new AdapterHomeIcon(context, new ArrayList<>()).open(oprType));
    }

    @Override
    public int getItemCount() {
        return operators.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.opr_name);
        }
    }
}
