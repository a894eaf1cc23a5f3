package com.obdalor;

/** A dialog the code names but does not hold (see ShellDialog). */
public class customdialogdiscountmatrixoption extends ShellDialog {
    public customdialogdiscountmatrixoption() {
        super(R.string.discount_matrix);
    }
}
