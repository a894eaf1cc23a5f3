package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class TransactionReportInput extends ShellScreen {
    public TransactionReportInput() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.trnreport);
    }
}
