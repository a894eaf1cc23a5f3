/*
 * Shows recent recharges in a dialog list that reads from the static
 * AsynctaskLastRecharge.lastrechargeArray, with a refresh button and a cancel button. onCreateView
 * binds the list and buttons, and onActivityCreated attaches the click handlers, so those handlers
 * rely on the views already being found. A refresh asks the server again and, on a "0" status,
 * rebuilds the adapter from the same static list.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.norvalia.AdapterLib.AdapterLastRecharge;
import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class CustomDialogLastRecharge extends DialogFragment {
    ListView lv;
    AdapterLastRecharge madapter;
    Button btnCancel,btnReferesh;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lastrecharge_report, null, false);
        lv = rootView.findViewById(R.id.listLastRecharge);
        // The first display uses whatever the static list holds when the dialog opens, before any
        // refresh in this dialog.
        madapter = new AdapterLastRecharge(getActivity(),R.layout.trnreport_custom_row, AsynctaskLastRecharge.lastrechargeArray);
        lv.setAdapter(madapter);
        getDialog().setTitle("Recharges");
        btnCancel=rootView.findViewById(R.id.btnCancel);
        btnReferesh=rootView.findViewById(R.id.btnReferesh);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnReferesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reloads the list in place; the dialog stays open.
                lastRechargeStatus();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    /**
     * Runs only when BasePage reports a connection. The callback reads its success flag from the
     * static ResponseString, not from its result argument. Any exception thrown while starting the
     * request is printed and sent to Crashlytics instead of crashing the dialog.
     */
    public void lastRechargeStatus() {
        try {
            if (BasePage.isInternetConnected(getActivity())) {
                new AsynctaskLastRecharge(getActivity(), new LastRechargeCallback() {
                    @Override
                    public void run(ArrayList<LastRechargeGeSe> result) {
                        // A reply after the dialog was closed or its screen recreated is dropped.
                        if (getActivity() == null) return;
                        if (ResponseString.getStcode().equals("0")) {
                            // A new adapter is built over the static array and set again, so the
                            // list shows whatever the task left in that array.
                            madapter = new AdapterLastRecharge(getActivity(),R.layout.trnreport_custom_row, AsynctaskLastRecharge.lastrechargeArray);
                            lv.setAdapter(madapter);
                        } else {
                            Toast.makeText(getActivity(), ResponseString.getStmsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, "TRNNO","SERNAME","CUSTNO","AMT","STATUS","TRNDATE","OPRID","STATUSMSG","SERID","SERTYPE").onPreExecute("GetLastRecharge");
            } else {
                // Without a connection, no request is made; only an error toast with the error
                // icon is shown.
                BasePage.toastValidationMessage(getActivity(),getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
