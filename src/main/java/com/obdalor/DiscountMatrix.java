package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class DiscountMatrix extends ShellScreen {
    public DiscountMatrix() {
        super(R.string.discount_matrix);
    }
}
