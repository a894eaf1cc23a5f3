package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class MemberLedger extends ShellScreen {
    public MemberLedger() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.lbl_memberledger);
    }
}
