package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class TransactionStatus extends ShellScreen {
    public TransactionStatus() {
        super(R.string.transactionstatus);
    }
}
