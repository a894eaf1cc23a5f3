package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class VoucherEntry extends ShellScreen {
    public VoucherEntry() {
        super(R.string.txt_voucher);
    }
}
