package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class TopupTransferFirst extends ShellScreen {
    public TopupTransferFirst() {
        super(R.string.txt_topup);
    }
}
