// Stand-in for the bannerslider library (ss.com.bannerslider): one slide's image view.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Loads the image at url through the service given to Slider.init, with its placeholder and error images. */
    public void bindImageSlide(String url, int placeHolder, int error) {
        Slider.getImageLoadingService().loadImage(url, placeHolder, error, imageView);
    }
}
