/*
 * Inflates a ViewPager layout as the fragment's whole view and gives it an inline adapter with a
 * single page; tapping that page starts the PSMTReport activity. The page view itself is the key
 * object that the pager tracks.
 */
package com.solritra.payscriptmoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The money-transfer home's pager: one page, which opens PSMTReport.
 */
public class PSHorizontalPagerFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.ps_horizontal_pager, container, false);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The identity check works because instantiateItem returns the inflated page view
                // as its key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.ps_mt_pager_item, parent, false);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), PSMTReport.class));
                    }
                });
                // The adapter must add the page to the container itself; inflate was called with
                // attachToRoot false, so without this call the page would not appear.
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem added, keeping the container's
                // children in step with the pager's pages.
                parent.removeView((View) object);
            }
        });
        return pager;
    }
}
