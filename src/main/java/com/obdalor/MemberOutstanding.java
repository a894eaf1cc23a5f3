package com.obdalor;

import android.os.Bundle;

import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;

/** The Member Outstanding tile's screen: per child member what its tile fetched, in the last-recharge rows. */
public class MemberOutstanding extends ShellScreen {
    public MemberOutstanding() {
        // List layout, because listRows looks up shell_list in it.
        super(R.string.moutstanding, R.layout.shell_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three lines per row: member code and firm, the refill, received and debit amounts, then
        // the outstanding balance.
        listRows(AsynctaskMemberOutstanding.memberOutstandingArray, item -> new String[]{
                item.getMemberCode() + "  " + item.getFirmName(),
                "Refill " + item.getRefill() + "  Received " + item.getReceived() + "  Debit " + item.getDebit(),
                "Outstanding " + item.getOutstanding()});
    }
}
