package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class EditProfile extends ShellScreen {
    public EditProfile() {
        // Passes only the title resource. This class adds nothing else.
        super(R.string.edit_profile);
    }
}
