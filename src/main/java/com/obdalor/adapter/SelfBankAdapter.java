package com.obdalor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.BeansLib.SelfBankGese;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * The banks of a bank auto-complete, each shown by name in the row's desc text view; typing
 * filters them by the start of any word of the name, and getCount/getItem answer for the filtered list.
 */
public class SelfBankAdapter extends ArrayAdapter<SelfBankGese> {

    public SelfBankAdapter(Context context, int rowLayout, ArrayList<SelfBankGese> banks) {
        // The R.id.desc argument makes ArrayAdapter write each bank's toString() into that view,
        // so toString decides both the shown name and the filtering.
        super(context, rowLayout, R.id.desc, banks);
    }
}
