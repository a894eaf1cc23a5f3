/*
 * Loads the notification screen. onCreateView inflates the layout and, when BasePage reports a
 * connection, starts AsyncNotification with a callback that wraps the returned strings in a
 * NewsTickerAdapter for the list.
 */
package com.obdalor.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norvalia.AsyncLib.AsyncNotification;
import com.norvalia.BasePage;
import com.norvalia.InterfaceLib.NotificationCallback;
import com.crashlytics.android.Crashlytics;
import com.obdalor.R;
import com.obdalor.adapter.NewsTickerAdapter;

import java.util.ArrayList;

/**
 * Shows a notification list fetched by AsyncNotification into notificationList.
 */
public class ProfileFragment extends Fragment{

    ListView notificationList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fregment,container,false);

        notificationList = view.findViewById(R.id.list_report);

        // Any exception from the connection check or from casting the context to Activity is
        // printed and sent to Crashlytics. The view is still returned, with an empty list.
        try {
            // With no connection nothing is requested and the list stays empty.
            if (BasePage.isInternetConnected(getContext())) {
                new AsyncNotification((Activity) getContext(), new NotificationCallback() {
                    @Override
                    public void run(ArrayList<String> results) {

                        NewsTickerAdapter adapter = new NewsTickerAdapter((Activity) getContext(), R.layout.newsticker_list_item, results);

                        notificationList.setAdapter(adapter);
                    }
                }).onPreExecute("GetNotificationsList");
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

}
