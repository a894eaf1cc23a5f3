/*
 * Backs a RecyclerView of icon rows. Each bind sets the row's title and icon and attaches a click
 * listener. The listener looks up the tapped item at tap time and passes it to open, which
 * subclasses override to choose the row's action.
 */
package com.obdalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalor.Beans.listview_data;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * The settings list: each row shows its name and its icon (the drawable id, else the drawable named by
 * SERVICEID). A tap shows a "Coming Soon" toast; subclasses change that through open.
 */
public class ListviewAdapter extends RecyclerView.Adapter<ListviewAdapter.ViewHolder> {
    /**
     * This field is package-private so that subclasses in this package can start Activities and
     * read strings through it.
     */
    final Context context;
    private final ArrayList<listview_data> data;

    public ListviewAdapter(Context context, ArrayList<listview_data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        listview_data item = data.get(position);
        holder.txtTitle.setText(item.getName());
        // An image of 0 means none was set, so the icon is found by name: a SERVICEID of "abc"
        // resolves to R.drawable.abc. getIdentifier returns 0 when no such drawable exists.
        int icon = item.getImage() != 0 ? item.getImage()
                : context.getResources().getIdentifier(item.getSERVICEID(), "drawable", context.getPackageName());
        holder.imgIcon.setImageResource(icon);
        // The item is looked up again at tap time through the holder's position, so a row that
        // moved after binding opens its current item.
        holder.itemView.setOnClickListener(v -> open(data.get(holder.getAdapterPosition())));
    }

    /** What a tap on the row does. */
    void open(listview_data item) {
        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final ImageView imgIcon;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.item_text);
            imgIcon = itemView.findViewById(R.id.item_image);
        }
    }
}
