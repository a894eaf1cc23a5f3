package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class WalletTransfer extends ShellScreen {
    public WalletTransfer() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.txt_wallet_transfer);
    }
}
