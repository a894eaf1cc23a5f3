package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class TopupList extends ShellScreen {
    public TopupList() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.topuplist);
    }
}
