package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class VoucherEntry extends ShellScreen {
    public VoucherEntry() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.txt_voucher);
    }
}
