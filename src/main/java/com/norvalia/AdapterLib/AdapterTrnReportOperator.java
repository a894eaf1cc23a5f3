/*
 * Lists operators for a spinner, showing each item's service name in the given row layout for both
 * the closed view and the drop-down.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.R;

import java.util.ArrayList;

/**
 * The operator filter of a transaction report: each operator's name, in the list's order.
 */
public class AdapterTrnReportOperator extends ArrayAdapter<OperatorListGeSe> {
    private final int rowLayout;

    public AdapterTrnReportOperator(Context context, int rowLayout, ArrayList<OperatorListGeSe> items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its desc text is replaced.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        ((TextView) row.findViewById(R.id.desc)).setText(getItem(position).getServiceName());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open drop-down uses the same layout and text as the closed view, instead of
        // ArrayAdapter's default drop-down row.
        return getView(position, convertView, parent);
    }
}
