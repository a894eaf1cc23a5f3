// Stand-in for the bannerslider library (ss.com.bannerslider): how a slide's image is loaded.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolderResId, int errorDrawableResId, ImageView imageView);
}
