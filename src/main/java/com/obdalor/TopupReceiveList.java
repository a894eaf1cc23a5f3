package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class TopupReceiveList extends ShellScreen {
    public TopupReceiveList() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.topuprcv);
    }
}
