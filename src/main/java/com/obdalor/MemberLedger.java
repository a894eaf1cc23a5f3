package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class MemberLedger extends ShellScreen {
    public MemberLedger() {
        super(R.string.lbl_memberledger);
    }
}
