package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class MemberDiscLedgerReportInput extends ShellScreen {
    public MemberDiscLedgerReportInput() {
        super(R.string.lbl_memberdiscledger);
    }
}
