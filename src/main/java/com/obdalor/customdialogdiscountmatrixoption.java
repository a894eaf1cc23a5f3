package com.obdalor;

/** A shell dialog: its title and a close button (see ShellDialog). */
public class customdialogdiscountmatrixoption extends ShellDialog {
    public customdialogdiscountmatrixoption() {
        // Only the title differs among shell dialogs; all behaviour is ShellDialog's.
        super(R.string.discount_matrix);
    }
}
