package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class Prepaid extends ShellScreen {
    public Prepaid() {
        super(R.string.lbl_prepaid);
    }
}
