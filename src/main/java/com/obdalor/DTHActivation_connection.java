package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class DTHActivation_connection extends ShellScreen {
    public DTHActivation_connection() {
        // Passes only the title resource. This class adds nothing else.
        super(R.string.dth_activation);
    }
}
