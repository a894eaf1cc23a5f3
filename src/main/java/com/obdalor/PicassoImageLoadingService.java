/*
 * Adapts Picasso to the banner slider's ImageLoadingService, so slides load from a URL or a
 * drawable resource through the shared Picasso.get() instance.
 */
package com.obdalor;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicassoImageLoadingService implements ImageLoadingService {
    public Context context;

    public PicassoImageLoadingService(Context context){
        this.context=context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        Picasso.get().load(resource).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolderResId, int errorDrawableResId, ImageView imageView) {
        // Only this overload uses NO_CACHE, which skips the disk cache and forces a network load.
        // It also uses fit(), which scales to the ImageView's measured size and so waits until the
        // view is laid out.
        Picasso.get().load(url).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(placeHolderResId).error(errorDrawableResId).fit().into(imageView);

    }
}
