package com.obdalor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BeansLib.TRLDefaultGeSe;

/** The Topup Request List tile's screen: the pending top-up requests its tile fetched, in the last-recharge rows. */
public class TopupRequestList extends ShellScreen {
    public TopupRequestList() {
        super(R.string.topuprequestlist, R.layout.shell_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ListView) findViewById(R.id.shell_list)).setAdapter(new ArrayAdapter<TRLDefaultGeSe>(this,
                R.layout.trnreport_custom_row, AsynctaskTopupRequestList.topupRequestArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.trnreport_custom_row, parent, false);
                TRLDefaultGeSe item = getItem(position);
                ((TextView) row.findViewById(R.id.trn_service)).setText(item.getFirmName() + "  #" + item.getOrderId());
                ((TextView) row.findViewById(R.id.trn_amount)).setText("Order " + item.getOrderAmt() + "  Topup "
                        + item.getTopupAmt() + "  " + item.getWtn());
                ((TextView) row.findViewById(R.id.trn_date)).setText(item.getBankName() + "  " + item.getPaymentMode()
                        + "  " + item.getOrderDate());
                return row;
            }
        });
    }
}
