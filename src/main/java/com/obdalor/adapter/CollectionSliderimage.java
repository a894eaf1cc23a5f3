package com.obdalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvalia.BeansLib.BannerImagesGeSe;
import com.obdalor.R;

import java.util.List;

/**
 * Pages of the home slideshow: one downloaded banner per page (the "not available" image when its
 * download gave none).
 */
public class CollectionSliderimage extends PagerAdapter {
    private final List<BannerImagesGeSe> images;
    private final Context context;
    /** The pages the pager knows of: the list's size as of the last notifyDataSetChanged, as ViewPager needs. */
    private int count;

    public CollectionSliderimage(List<BannerImagesGeSe> images, Context context) {
        this.images = images;
        this.context = context;
        this.count = images.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is refreshed only here; changes to the list stay unseen by the pager until
        // this is called.
        count = images.size();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null bitmap shows the placeholder image instead.
        if (images.get(position).getImagebitmape() != null) {
            image.setImageBitmap(images.get(position).getImagebitmape());
        } else {
            image.setImageResource(R.drawable.imagenotavailable);
        }
        // The pager expects the page to be added to the container here and removed again in
        // destroyItem.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's key object is its own ImageView.
        return view == object;
    }
}
