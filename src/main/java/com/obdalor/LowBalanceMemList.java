package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class LowBalanceMemList extends ShellScreen {
    public LowBalanceMemList() {
        super(R.string.txt_lowbalmemlist);
    }
}
