package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class MemberList extends ShellScreen {
    public MemberList() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.lbl_memberlst);
    }
}
