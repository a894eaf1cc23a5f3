package com.obdalor;

/** A dialog the code names but does not hold (see ShellDialog). */
public class CustomDialogRedeemActivity extends ShellDialog {
    public CustomDialogRedeemActivity() {
        super(R.string.redeem);
    }
}
