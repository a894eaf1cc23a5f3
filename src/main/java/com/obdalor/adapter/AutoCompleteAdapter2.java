/*
 * Offers members in an autocomplete field. The adapter keeps two copies of the caller's list: all,
 * which is the source every filter scans, and the displayed list that ArrayAdapter shows and rows
 * are read from. Each change of the typed text runs performFiltering, which builds the list of
 * matches. publishResults then swaps that list into the displayed copy with a single notify.
 */
package com.obdalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.obdalor.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Child members offered by a member field: the typed text is looked for in the firm name, mobile number
 * and member code; a picked member fills the field with its firm name.
 */
public class AutoCompleteAdapter2 extends ArrayAdapter<AutocompletetextviewGeSe> {
    private final int rowLayout;
    private final ArrayList<AutocompletetextviewGeSe> all;

    public AutoCompleteAdapter2(Context context, int rowLayout, ArrayList<AutocompletetextviewGeSe> items) {
        // Both lists are copies, so the clear() in publishResults empties neither the caller's
        // list nor all.
        super(context, rowLayout, new ArrayList<>(items));
        this.rowLayout = rowLayout;
        this.all = new ArrayList<>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        // getItem reads the displayed, filtered list, so position counts only the current matches.
        AutocompletetextviewGeSe item = getItem(position);
        ((TextView) row.findViewById(R.id.auto_firm)).setText(item.getAfirm());
        ((TextView) row.findViewById(R.id.auto_detail)).setText(item.getAmcode() + "  " + item.getAmob());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Null text, such as a cleared field, becomes "", which every value contains, so
                // the whole list comes back.
                String key = text == null ? "" : text.toString().toLowerCase(Locale.ROOT);
                ArrayList<AutocompletetextviewGeSe> found = new ArrayList<>();
                for (AutocompletetextviewGeSe m : all) {
                    // The firm name and member code are lowercased before matching, but the mobile
                    // number is not. Typing "ab" matches the firm "Abc Traders" because "abc
                    // traders" contains "ab".
                    if (m.getAfirm().toLowerCase(Locale.ROOT).contains(key) || m.getAmob().contains(key)
                            || m.getAmcode().toLowerCase(Locale.ROOT).contains(key)) {
                        found.add(m);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // With automatic notify off, clear and addAll do not each refresh the list;
                // ArrayAdapter's notifyDataSetChanged below refreshes once and turns automatic
                // notify back on.
                setNotifyOnChange(false);
                clear();
                addAll((ArrayList<AutocompletetextviewGeSe>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // This return value is the text written into the field when a member is picked.
                return ((AutocompletetextviewGeSe) result).getAfirm();
            }
        };
    }
}
