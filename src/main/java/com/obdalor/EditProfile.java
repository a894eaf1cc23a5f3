package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class EditProfile extends ShellScreen {
    public EditProfile() {
        super(R.string.edit_profile);
    }
}
