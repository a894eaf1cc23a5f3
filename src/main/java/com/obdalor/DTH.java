package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class DTH extends ShellScreen {
    public DTH() {
        super(R.string.lbl_dth);
    }
}
