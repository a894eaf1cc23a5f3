package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class MyLedger extends ShellScreen {
    public MyLedger() {
        super(R.string.lbl_myledger);
    }
}
