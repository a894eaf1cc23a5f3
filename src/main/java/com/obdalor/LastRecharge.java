package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class LastRecharge extends ShellScreen {
    public LastRecharge() {
        super(R.string.ministatement);
    }
}
