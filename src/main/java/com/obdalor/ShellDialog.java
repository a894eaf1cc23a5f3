/*
 * Subclasses pass a string resource for the title. onCreateDialog builds an AlertDialog with that
 * title and a close button with no listener, which simply dismisses the dialog.
 */
package com.obdalor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * What the shell dialogs share: their title and a close button.
 */
abstract class ShellDialog extends DialogFragment {
    private final int title;

    ShellDialog(int title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
