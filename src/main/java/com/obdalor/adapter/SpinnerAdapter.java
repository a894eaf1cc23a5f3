package com.obdalor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner of plain texts, each shown in the given text view of the row layout.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int rowLayout, int textViewId, List<String> items) {
        // textViewId must name a TextView inside rowLayout; each string is shown there.
        super(context, rowLayout, textViewId, items);
        setDropDownViewResource(rowLayout);
    }
}
