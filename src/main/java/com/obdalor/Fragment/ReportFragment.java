/*
 * Shows the reports menu as a vertical list. onCreateView builds thirteen fixed icon-and-label
 * entries, refreshes Constants.membertype and Constants.rtlevel from the ResponseString strings
 * and hands the entries to AdapterReportList. HomeFragment compares that membertype and rtlevel
 * pair to choose its menus.
 */
package com.obdalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.crashlytics.android.Crashlytics;
import com.obdalor.Beans.listview_data;
import com.obdalor.R;
import com.obdalor.adapter.AdapterReportList;

import java.util.ArrayList;

public class ReportFragment extends Fragment {

    ArrayList<listview_data> reportArray;
    RecyclerView reportList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report,container,false);

        ((AppCompatActivity)getActivity()).getSupportActionBar();

        reportList = view.findViewById(R.id.report_recycler_view);
        // A new list is made each time the view is created, so entries never pile up when the view
        // is recreated; the add order below is the display order.
        reportArray = new ArrayList<listview_data>();
        reportArray.add(new listview_data(R.drawable.ic_ledger, getActivity().getResources().getString(R.string.lbl_myledger)));
        reportArray.add(new listview_data(R.drawable.ic_ledger, getActivity().getResources().getString(R.string.lbl_memberledger)));
        reportArray.add(new listview_data(R.drawable.ic_topuprev, getActivity().getResources().getString(R.string.topuprcv)));
        reportArray.add(new listview_data(R.drawable.topup, getActivity().getResources().getString(R.string.topuplist)));
        reportArray.add(new listview_data(R.drawable.ic_memberlist, getActivity().getResources().getString(R.string.lbl_memberlst)));
        reportArray.add(new listview_data(R.drawable.ic_lastrecharge, getActivity().getResources().getString(R.string.trnreport)));
        reportArray.add(new listview_data(R.drawable.ic_lastrecharge, getActivity().getResources().getString(R.string.ministatement)));
        reportArray.add(new listview_data(R.drawable.ic_memberoutstanding, getActivity().getResources().getString(R.string.moutstanding)));
        reportArray.add(new listview_data(R.drawable.ic_discount_matrix, getActivity().getResources().getString(R.string.discount_matrix)));
        reportArray.add(new listview_data(R.drawable.ic_offlineservices, getActivity().getResources().getString(R.string.offlineservices)));
        reportArray.add(new listview_data(R.drawable.ecommerce, getActivity().getResources().getString(R.string.prod_ord_status)));
        reportArray.add(new listview_data(R.drawable.ic_discount_matrix, getActivity().getResources().getString(R.string.lbl_memberdiscledger)));
        reportArray.add(new listview_data(R.drawable.ic_transctionstatus, getActivity().getResources().getString(R.string.transactionstatus)));


        try {
            // Both strings must be non-empty before either is parsed. membertype is stored before
            // rtlevel is parsed, so input such as "3" and "x" sets membertype to 3, throws on
            // rtlevel and leaves rtlevel at its previous value.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        AdapterReportList adapterreportlist = new AdapterReportList(getContext(),reportArray);

        // A single-column vertical list, unlike the four-column grids on the home screen.
        reportList.setLayoutManager(new LinearLayoutManager(getContext()));
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(adapterreportlist);

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
