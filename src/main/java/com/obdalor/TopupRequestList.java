package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class TopupRequestList extends ShellScreen {
    public TopupRequestList() {
        super(R.string.topuprequestlist);
    }
}
