package com.obdalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdalor.Beans.listview_data;
import com.obdalor.OSerRptInput;
import com.obdalor.R;

import java.util.ArrayList;

/**
 * The Report tab's list. A tap opens what the home tile of the same label opens (AdapterHomeIcon);
 * offline services open OSerRptInput; the product order status entry shows a "Coming Soon" toast.
 * The context must be the host Activity, as for AdapterHomeIcon.
 */
public class AdapterReportList extends ListviewAdapter {

    public AdapterReportList(Context context, ArrayList<listview_data> data) {
        super(context, data);
    }

    @Override
    void open(listview_data item) {
        String label = item.getName();
        // Labels are compared with the localized strings, so renaming a string changes where a tap
        // goes.
        if (label.equals(context.getString(R.string.offlineservices))) {
            // back from the report returns to this tab of HomePage (CLEAR_TOP), so HomePage stays open
            context.startActivity(new Intent(context, OSerRptInput.class));
            ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (label.equals(context.getString(R.string.prod_ord_status))) {
            // The base open shows the Coming Soon toast.
            super.open(item);
        } else {
            // An AdapterHomeIcon with no tiles is built only to route by label, the same way a
            // home tile does.
            new AdapterHomeIcon(context, new ArrayList<>()).open(label);
        }
    }
}
