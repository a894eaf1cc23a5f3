package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class TransactionReportInput extends ShellScreen {
    public TransactionReportInput() {
        super(R.string.trnreport);
    }
}
