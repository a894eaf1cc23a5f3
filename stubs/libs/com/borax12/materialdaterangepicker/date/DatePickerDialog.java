// Stand-in for Borax12 MaterialDateRangePicker's DatePickerDialog: one dialog with a "From" and a "To" platform DatePicker.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DatePickerDialog extends DialogFragment {

    /** Months are 0-based, as in Calendar. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;

    /** Both ends start at the given day. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putIntArray("date", new int[]{year, monthOfYear, dayOfMonth});
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /** The two pickers show the range themselves; nothing to highlight. */
    public void setAutoHighlight(boolean autoHighlight) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        int[] date = getArguments().getIntArray("date");
        final DatePicker from = new DatePicker(context);
        final DatePicker to = new DatePicker(context);
        from.updateDate(date[0], date[1], date[2]);
        to.updateDate(date[0], date[1], date[2]);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(label(context, "From"));
        box.addView(from);
        box.addView(label(context, "To"));
        box.addView(to);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);
        return new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, from.getYear(), from.getMonth(), from.getDayOfMonth(),
                                    to.getYear(), to.getMonth(), to.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(24, 16, 24, 0);
        return view;
    }
}
