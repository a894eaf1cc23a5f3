/*
 * Sets a fixed page gap on the pager and scales each page by its offset from the centre.
 */
package com.solritra.payscriptmoneytransfer.PSMTCardsClass;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solritra.payscriptmoneytransfer.adapter.PSMTReportAdapter;

/**
 * Spaces the report cards and shrinks the ones beside the current card.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    public ShadowTransformer(ViewPager viewPager, PSMTReportAdapter adapter) {
        viewPager.setPageMargin(24);
    }

    @Override
    public void transformPage(View page, float position) {
        // An offset of 0 gives 1.0, 0.5 gives 0.95, and 1 or more on either side stays at 0.9.
        float scale = 1f - 0.1f * Math.min(1f, Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
