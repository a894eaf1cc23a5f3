package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class VoucherReportsInput extends ShellScreen {
    public VoucherReportsInput() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.txt_vouchersummary);
    }
}
