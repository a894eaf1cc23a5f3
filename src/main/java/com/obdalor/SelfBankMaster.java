package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class SelfBankMaster extends ShellScreen {
    public SelfBankMaster() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.selfbank);
    }
}
