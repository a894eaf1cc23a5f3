package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class TopupRequest extends ShellScreen {
    public TopupRequest() {
        super(R.string.topuprequest);
    }
}
