package com.norvalia;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.squareup.picasso.Picasso;

/**
 * The application: holds the Volley request queue, a main-thread handler, and sets up the
 * networking library that the screens post with and the image loader (Picasso).
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    public static volatile Handler applicationHandler;
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, for example from a content provider, which is
        // created before Application.onCreate.
        mInstance = this;
        // Bound to the main looper, so a post from any thread runs on the UI thread.
        applicationHandler = new Handler(getMainLooper());
        AndroidNetworking.initialize(getApplicationContext());
        // Picasso.get() takes its context from Picasso's manifest provider, which this build does not merge
        // in: the instance is made here, once per process (the test host makes an application per test)
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext()).build());
        } catch (IllegalStateException alreadySet) {
            // kept from the first application of this process
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on the first request, then reused for the rest of the process.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every queued request carries a tag to cancel
        // by.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
