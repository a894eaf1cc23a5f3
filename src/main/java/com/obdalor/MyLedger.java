package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class MyLedger extends ShellScreen {
    public MyLedger() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.lbl_myledger);
    }
}
