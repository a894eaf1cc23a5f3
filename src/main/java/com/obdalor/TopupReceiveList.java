package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class TopupReceiveList extends ShellScreen {
    public TopupReceiveList() {
        super(R.string.topuprcv);
    }
}
