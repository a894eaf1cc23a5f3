// Plain stand-in for the e-commerce module's product page (see EcommBasePage): it shows its category
// ("cat_id") and, once asked through updateView, the category it was asked for; no product catalogue.
package com.ecommerce.modulelib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ProductFragment extends Fragment {
    private int tags;
    private String asked;
    private TextView text;

    public void setTags(int tags) {
        this.tags = tags;
    }

    public int getTags() {
        return tags;
    }

    /** Loads the products of the category: the stand-in shows what it was asked for. */
    public void updateView(String categoryId) {
        asked = categoryId;
        show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setPadding(32, 32, 32, 32);
        show();
        return text;
    }

    private void show() {
        if (text != null) {
            text.setText(asked == null
                    ? getString(com.obdalor.R.string.ecom_category, requireArguments().getInt("cat_id"))
                    : getString(com.obdalor.R.string.ecom_products, asked));
        }
    }
}
