package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class TopupRequest extends ShellScreen {
    public TopupRequest() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.topuprequest);
    }
}
