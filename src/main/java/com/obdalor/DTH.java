package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class DTH extends ShellScreen {
    public DTH() {
        // Passes only the title resource. This class adds nothing else.
        super(R.string.lbl_dth);
    }
}
