package com.obdalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvalia.BasePage;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.clearControl;

/**
 * The base of the app's screens: BasePage's shell and helpers, plus the few members the screens of
 * this package share.
 */
public class BaseActivity extends BasePage {
    /** Wallet chosen for a member debit: 1 regular, 2 DMR. */
    public static int selectedWallet = 1;
    /** True while banner images are still to be downloaded. */
    public static boolean image = true;
    /** SMS code of the operator picked on the current screen. */
    public String mOpcode;

    /**
     * Asks which wallet to use; the pick is kept in selectedWallet (first item 1) and handed to the
     * screen, which must implement clearControl.
     */
    public void walletSelection(final Context context, CharSequence[] wallets) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.selectWallet)
                .setSingleChoiceItems(wallets, -1, (dialog, which) -> {
                    dialog.dismiss();
                    // which counts from 0. Adding 1 gives 1 for the first wallet and 2 for the
                    // second.
                    selectedWallet = which + 1;
                    ((clearControl) context).selectCall(selectedWallet);
                })
                .show();
    }

    public void closeKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // getCurrentFocus is null when no view has focus. There is then no window token and
        // nothing to hide.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Unregisters the drawer-menu receiver that the home screen keeps in Constants, before a crash
     * is handed on.
     */
    public static void disabledReceiver(Context context) {
        if (Constants.drawer_broadcast != null) {
            BasePage.unregisterBroadCast(context, Constants.drawer_broadcast);
            // Set to null so that a second call finds nothing and does nothing.
            Constants.drawer_broadcast = null;
        }
    }
}
