// Stand-in for Android-Image-Cropper (not served by any registry): no cropping screen; start() lets the user
// pick an image (the system's image picker) and its Uri comes back to the caller with request code 203.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The picked image of a result (null Uri when nothing came back). */
    public static ActivityResult getActivityResult(Intent data) {
        // Null data gives a result with a null Uri here; the library returns null.
        return new ActivityResult(data == null ? null : data.getData());
    }

    public static final class ActivityBuilder {
        private ActivityBuilder() {
        }

        public void start(Activity activity) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(pick, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
