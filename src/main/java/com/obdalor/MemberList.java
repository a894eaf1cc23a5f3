package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class MemberList extends ShellScreen {
    public MemberList() {
        super(R.string.lbl_memberlst);
    }
}
