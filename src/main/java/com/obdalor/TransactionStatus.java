package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class TransactionStatus extends ShellScreen {
    public TransactionStatus() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.transactionstatus);
    }
}
