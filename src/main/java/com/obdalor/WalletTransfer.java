package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class WalletTransfer extends ShellScreen {
    public WalletTransfer() {
        super(R.string.txt_wallet_transfer);
    }
}
