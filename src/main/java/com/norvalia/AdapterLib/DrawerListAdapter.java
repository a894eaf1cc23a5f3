/*
 * Fills navigation drawer rows from drawer_listview_item values, each row with a title and an icon
 * resource, in the list's order.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BeansLib.drawer_listview_item;
import com.norvalia.R;

import java.util.ArrayList;

/**
 * The drawer's rows: an icon and a title each.
 */
public class DrawerListAdapter extends ArrayAdapter<drawer_listview_item> {
    private final int rowLayout;

    public DrawerListAdapter(Context context, int rowLayout, ArrayList<drawer_listview_item> items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; otherwise the row layout passed to the
        // constructor is inflated.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        // The menu icon is passed to setImageResource, so it must be a drawable resource id.
        drawer_listview_item item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.getDrawerMenuTitle());
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(item.getDrawerMenuIcon());
        return row;
    }
}
