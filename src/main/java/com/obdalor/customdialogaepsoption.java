package com.obdalor;

/** A dialog the code names but does not hold (see ShellDialog). */
public class customdialogaepsoption extends ShellDialog {
    public customdialogaepsoption() {
        super(R.string.aepssettlement);
    }
}
