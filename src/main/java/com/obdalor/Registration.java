package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class Registration extends ShellScreen {
    public Registration() {
        super(R.string.txt_Registration);
    }
}
