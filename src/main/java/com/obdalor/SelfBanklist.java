package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class SelfBanklist extends ShellScreen {
    public SelfBanklist() {
        super(R.string.selfbanklist);
    }
}
