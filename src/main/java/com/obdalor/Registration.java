package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class Registration extends ShellScreen {
    public Registration() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.txt_Registration);
    }
}
