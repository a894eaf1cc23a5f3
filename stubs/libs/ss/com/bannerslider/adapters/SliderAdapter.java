// Stand-in for the bannerslider library (ss.com.bannerslider): the slides a Slider shows.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
