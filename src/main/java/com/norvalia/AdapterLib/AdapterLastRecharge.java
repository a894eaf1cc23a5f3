/*
 * Renders each LastRechargeGeSe into a row with three text lines, reusing recycled rows.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.R;

import java.util.ArrayList;

/**
 * The last-recharge rows: service and customer number, amount and status, date and transaction no.
 */
public class AdapterLastRecharge extends ArrayAdapter<LastRechargeGeSe> {
    private final int rowLayout;

    public AdapterLastRecharge(Context context, int rowLayout, ArrayList<LastRechargeGeSe> items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and its three texts are overwritten, so nothing from the
        // earlier item remains.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        // The three lines join their two fields with two spaces. For example, amount "100" and
        // status "SUCCESS" show as "100  SUCCESS", and the date line ends with "  #" followed by
        // the transaction no.
        LastRechargeGeSe item = getItem(position);
        ((TextView) row.findViewById(R.id.trn_service)).setText(item.getSerName() + "  " + item.getCustNo());
        ((TextView) row.findViewById(R.id.trn_amount)).setText(item.getAmt() + "  " + item.getStatus());
        ((TextView) row.findViewById(R.id.trn_date)).setText(item.getTrnDate() + "  #" + item.getTrnNo());
        return row;
    }
}
