package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class DiscountMatrix extends ShellScreen {
    public DiscountMatrix() {
        // Passes only the title resource. This class adds nothing else.
        super(R.string.discount_matrix);
    }
}
