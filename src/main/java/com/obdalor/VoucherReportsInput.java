package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class VoucherReportsInput extends ShellScreen {
    public VoucherReportsInput() {
        super(R.string.txt_vouchersummary);
    }
}
