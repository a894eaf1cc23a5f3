package com.obdalor;

/** A shell dialog: its title and a close button (see ShellDialog). */
public class CustomDialogRedeemActivity extends ShellDialog {
    public CustomDialogRedeemActivity() {
        // Passes only the title resource. This class adds nothing else.
        super(R.string.redeem);
    }
}
