// Stand-in for Fast Android Networking (not served by any registry): the members the app calls,
// doing real HTTP on a background thread with the callbacks on the main thread.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static void initialize(Context context) {
        ANRequest.start();
    }

    public static ANRequest post(String url) {
        return new ANRequest(url);
    }
}
