// Stand-in for the bannerslider library (ss.com.bannerslider): a pager of image slides loaded through an ImageLoadingService.
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;
    private final ViewPager pager;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The loader every slider uses; set before a slider binds its slides. */
    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    /** The library's page-indicator styles; this stand-in draws no indicator. */
    public void setIndicatorStyle(int style) {
    }

    public void setAdapter(final SliderAdapter adapter) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(image, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                adapter.onBindImageSlide(position, new ImageSlideViewHolder(image));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void setSelectedSlide(int position) {
        pager.setCurrentItem(position);
    }
}
