/*
 * Backs a RecyclerView of service names. Each row shows one name, and a tap starts OperatorGrid
 * with that name as the "TAG" extra and then finishes the current Activity. The context must be an
 * Activity, because the tap casts it to one.
 */
package com.obdalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalor.OperatorGrid;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * The live-services menu: one tile per service name; a tap opens OperatorGrid with TAG = the name.
 */
public class AdapterUtilityMenu extends RecyclerView.Adapter<AdapterUtilityMenu.ViewHolder> {
    private final Context context;
    private final int rowLayout;
    private final ArrayList<String> names;

    /**
     * rowLayout must contain a TextView with id opr_name.
     */
    public AdapterUtilityMenu(Context context, int rowLayout, ArrayList<String> names, String pagetype) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The name is read by the holder's adapter position at tap time, so a row that moved after
        // binding still opens its current name.
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(context, OperatorGrid.class);
            i.putExtra("TAG", names.get(holder.getAdapterPosition()));
            // Finishing the host means Back from OperatorGrid does not return to this menu; the
            // cast throws if the context is not an Activity.
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            ((Activity) context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.opr_name);
        }
    }
}
