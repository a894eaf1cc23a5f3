package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class DTHActivation_connection extends ShellScreen {
    public DTHActivation_connection() {
        super(R.string.dth_activation);
    }
}
