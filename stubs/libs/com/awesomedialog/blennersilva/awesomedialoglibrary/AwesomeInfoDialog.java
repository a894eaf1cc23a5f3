// Stand-in for AwesomeDialog (not served by any registry), over the platform AlertDialog: title,
// message, a tinted icon on its coloured circle, and up to two coloured buttons; a button closes
// the dialog, then runs its action.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int iconRes, colorRes, circleRes;
    private String positiveText, negativeText;
    private int positiveBg, positiveFg, negativeBg, negativeFg;
    private Closure positive, negative;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public AwesomeInfoDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AwesomeInfoDialog setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public AwesomeInfoDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AwesomeInfoDialog setColoredCircle(int colorRes) {
        this.circleRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        this.positiveText = text;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        this.negativeText = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        this.positiveBg = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        this.negativeBg = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        this.positiveFg = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        this.negativeFg = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure action) {
        this.positive = action;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure action) {
        this.negative = action;
        return this;
    }

    public AlertDialog show() {
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconRes).mutate();
            if (colorRes != 0) {
                icon.setTint(ContextCompat.getColor(context, colorRes));
            }
            if (circleRes != 0) {
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                circle.getPaint().setColor(ContextCompat.getColor(context, circleRes));
                int inset = icon.getIntrinsicWidth() / 4;
                icon = new LayerDrawable(new Drawable[]{circle, new InsetDrawable(icon, inset)});
            }
            builder.setIcon(icon);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (d, w) -> run(positive));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, w) -> run(negative));
        }
        AlertDialog dialog = builder.show();
        paint(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveBg, positiveFg);
        paint(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeBg, negativeFg);
        return dialog;
    }

    private static void run(Closure action) {
        if (action != null) {
            action.exec();
        }
    }

    private void paint(Button button, int bg, int fg) {
        if (button != null && bg != 0) {
            button.setBackgroundColor(ContextCompat.getColor(context, bg));
        }
        if (button != null && fg != 0) {
            button.setTextColor(ContextCompat.getColor(context, fg));
        }
    }
}
