package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class TopupList extends ShellScreen {
    public TopupList() {
        super(R.string.topuplist);
    }
}
