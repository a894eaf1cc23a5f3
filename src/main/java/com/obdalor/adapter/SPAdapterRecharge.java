package com.obdalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * The operator spinner: each row shows the operator's service name. The last constructor argument
 * is a flag the callers pass empty; this adapter does not read it.
 */
public class SPAdapterRecharge extends ArrayAdapter<OperatorListGeSe> {
    private final int resource;

    public SPAdapterRecharge(Context context, int resource, ArrayList<OperatorListGeSe> operators, String flag) {
        super(context, resource, operators);
        this.resource = resource;
    }

    /**
     * The closed spinner and its drop-down rows share one layout and one binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent);
    }

    /**
     * A recycled row is reused as it is. The layout must contain spinner_text, or findViewById
     * returns null and setText throws.
     */
    private View row(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) row.findViewById(R.id.spinner_text)).setText(getItem(position).getServiceName());
        return row;
    }
}
