package com.obdalor.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The notification texts of the Profile tab, one per row (the row layout is a TextView).
 */
public class NewsTickerAdapter extends ArrayAdapter<String> {

    /**
     * Without a text view id, ArrayAdapter needs the row layout itself to be a TextView.
     */
    public NewsTickerAdapter(Activity activity, int rowLayout, ArrayList<String> results) {
        super(activity, rowLayout, results);
    }
}
