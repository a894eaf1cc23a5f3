/*
 * Static helpers used across the app. Screen density and display size are read once from
 * AppController when the class is first used, and dp turns density-independent values into pixels.
 * runOnUIThread posts work to AppController's applicationHandler, the two copyFile methods copy
 * data into a file, and getViewInset reads a view's bottom stable inset. The static initializer
 * needs AppController.getInstance() to return a live instance the first time any member here is
 * touched.
 */
package com.obdalor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norvalia.AppController;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;

public class AndroidUtilities {

    /**
     * Starts at 1 and is replaced by the real density in the static initializer below.
     */
    public static float density = 1;
    public static Point displaySize = new Point();

    static {
        density = AppController.getInstance().getResources().getDisplayMetrics().density;
        checkDisplaySize();
    }

    public static int dp(float value) {
        // Rounds up, so at a density of 2.625 a value of 10 gives 26.25 and returns 27.
        return (int) Math.ceil(density * value);

    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);

    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // A delay of 0 posts at once; any other value is passed to postDelayed as milliseconds.
        if (delay == 0) {

          AppController.applicationHandler.post(runnable);

        } else {
            AppController.applicationHandler.postDelayed(runnable, delay);

        }

    }

    public static int statusBarHeight = 0;

    /**
     * Copies in 4096-byte chunks until read returns 0 or -1, yielding between chunks. Only the
     * output stream is closed here, so the caller still owns sourceFile. The method returns true
     * or throws.
     */
    public static boolean copyFile(InputStream sourceFile, File destFile) throws IOException {
        try (OutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = sourceFile.read(buf)) > 0) {
                Thread.yield();
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    public static boolean copyFile(File sourceFile, File destFile) throws IOException {
        // Creates the target if it is missing; an existing file is truncated when the output
        // stream opens.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Asks the destination channel to take source.size() bytes from the source, writing
            // from position 0.
            destination.transferFrom(source, 0, source.size());
        }
        catch (Exception e1) {
            // Any failure while opening or transferring is logged and reported, and the method
            // returns false; closing in finally can still throw IOException to the caller.
            e1.printStackTrace();
            Crashlytics.logException(e1);

            return false;
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        return true;
    }

    public static void checkDisplaySize() {
        try {
            WindowManager manager = (WindowManager) AppController.getInstance().getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    // Before HONEYCOMB_MR2 the size comes from getWidth and getHeight; later
                    // versions fill displaySize through getSize.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        displaySize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(displaySize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static int getViewInset(View view) {
        // Returns 0 for a null view, before Lollipop, for a view with no attach info, or when the
        // reflective lookup fails. Otherwise it returns the bottom of the private mStableInsets
        // rectangle.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        try {
            // Read the hidden stable insets through reflection
            Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
            mAttachInfoField.setAccessible(true);
            Object mAttachInfo = mAttachInfoField.get(view);
            if (mAttachInfo != null) {
                Field mStableInsetsField = mAttachInfo.getClass().getDeclaredField("mStableInsets");
                mStableInsetsField.setAccessible(true);
                Rect insets = (Rect) mStableInsetsField.get(mAttachInfo);
                return insets.bottom;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return 0;
    }


}
