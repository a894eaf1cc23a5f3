package com.norvalia.BeansLib;

import android.graphics.Bitmap;

/**
 * One downloaded banner image of the home slideshow.
 */
public class BannerImagesGeSe {
    /**
     * Null until set; this holds the decoded image itself.
     */
    private Bitmap imagebitmape;

    public Bitmap getImagebitmape() {
        return imagebitmape;
    }

    public void setImagebitmape(Bitmap imagebitmape) {
        this.imagebitmape = imagebitmape;
    }
}
