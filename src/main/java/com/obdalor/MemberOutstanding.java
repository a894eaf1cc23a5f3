package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class MemberOutstanding extends ShellScreen {
    public MemberOutstanding() {
        super(R.string.moutstanding);
    }
}
