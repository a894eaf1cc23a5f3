package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class LowBalanceMemList extends ShellScreen {
    public LowBalanceMemList() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.txt_lowbalmemlist);
    }
}
