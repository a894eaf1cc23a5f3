package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class SelfBanklist extends ShellScreen {
    public SelfBanklist() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.selfbanklist);
    }
}
