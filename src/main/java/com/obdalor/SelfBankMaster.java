package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class SelfBankMaster extends ShellScreen {
    public SelfBankMaster() {
        super(R.string.selfbank);
    }
}
