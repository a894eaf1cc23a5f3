package com.solritra.payscriptmoneytransfer;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BeansLib.CommonSettingGeSe;

/**
 * The base of the money-transfer screens (they keep the theme's action bar).
 */
public class PSBasePage extends AppCompatActivity {

    /** A message with an OK button, titled with the app name; shown on the given context. */
    public void showErrorDialog(Context context, String message) {
        // A null listener means OK only dismisses. The context must be a showing Activity, because
        // a dialog cannot be shown on an application context.
        new AlertDialog.Builder(context)
                .setTitle(CommonSettingGeSe.getAppName())
                .setMessage(message)
                .setPositiveButton("Ok", null)
                .show();
    }
}
