package com.obdalor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.BeansLib.MOutstandingGeSe;

/** The Member Outstanding tile's screen: per child member what its tile fetched, in the last-recharge rows. */
public class MemberOutstanding extends ShellScreen {
    public MemberOutstanding() {
        super(R.string.moutstanding, R.layout.shell_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ListView) findViewById(R.id.shell_list)).setAdapter(new ArrayAdapter<MOutstandingGeSe>(this,
                R.layout.trnreport_custom_row, AsynctaskMemberOutstanding.memberOutstandingArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.trnreport_custom_row, parent, false);
                MOutstandingGeSe item = getItem(position);
                ((TextView) row.findViewById(R.id.trn_service)).setText(item.getMemberCode() + "  " + item.getFirmName());
                ((TextView) row.findViewById(R.id.trn_amount)).setText("Refill " + item.getRefill() + "  Received "
                        + item.getReceived() + "  Debit " + item.getDebit());
                ((TextView) row.findViewById(R.id.trn_date)).setText("Outstanding " + item.getOutstanding());
                return row;
            }
        });
    }
}
