package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class Postpaid extends ShellScreen {
    public Postpaid() {
        super(R.string.lbl_postpaid);
    }
}
