/*
 * Shows product categories as tabs. Once storage permissions are granted, it posts a SOAP request
 * for the category list, parses the JSON inside the reply into CategoryGeSe items, and builds a
 * ViewPager of ProductFragment pages linked to a TabLayout. Control runs from onCreateView to
 * setDetail, possibly through onRequestPermissionsResult back into setDetail, then to
 * webServiceCall, whose Volley callbacks fill categoryArray and the adapter. The adapter records
 * each live page in mPageReferenceMap by position. Page selection and a delayed runnable use that
 * map to pass the current page its category id.
 */
package com.obdalor.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.EcommBeans.CategoryGeSe;
import com.ecommerce.modulelib.ProductFragment;
import com.google.android.material.tabs.TabLayout;
import com.obdalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintFragment extends Fragment {

    private BasePage basePage;
    TextView tvtitle, bal;
    LinearLayout homefregment;
    Toolbar toolbar;
    private ViewPager viewPager;
    ViewPagerAdapter mAdapter;
    View rootView;
    TabLayout mViewPagerTab;
    Handler mHandler;
    Runnable mRunnable;
    private ArrayList<CategoryGeSe> categoryArray;
    /**
     * Holds live ProductFragment pages keyed by pager position. getItem adds entries and
     * destroyItem removes them, so a page that is not currently created has no entry.
     */
    HashMap<Integer, ProductFragment> mPageReferenceMap;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complaint, container, false);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        basePage = new BasePage();


        viewPager = rootView.findViewById(R.id.viewPager);
        mViewPagerTab = rootView.findViewById(R.id.viewpagertab);
        mPageReferenceMap = new HashMap<Integer, ProductFragment>();

        // The handler is bound to the thread running onCreateView, so the runnable posted later
        // runs on that same thread.
        mHandler = new Handler();
        // Fetching starts from setDetail rather than directly, so nothing is requested until both
        // storage permissions are held.
        setDetail();

        return rootView;
    }

    public void setDetail() {

        // Write permission is checked first, and only one permission is requested per pass. The
        // grant callback re-enters this method for the next step: write is granted, the second
        // pass asks for read, and the third pass sends the request.
        int writePermission = ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else if (readPermission != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        } else {
            webServiceCall();
        }

    }

    public void webServiceCall() {
        try {
            // The endpoint is the configured base URL with service.asmx appended. sRequestClass
            // builds the request body, and basePage wraps it in a SOAP envelope for the
            // ECOM_GetCategoryList operation.
            String url = CommonSettingGeSe.getURL() + "service.asmx";

            String sendRequest = sRequestClass.getcitylist("ECGCL");
            String envelope = basePage.soapRequestdata(sendRequest, "ECOM_GetCategoryList");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resp = null;
                    Log.d("351", response);

                    // Cancels any other request with this tag that is still pending, so a second
                    // category request in flight does not also deliver its reply.
                    AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req");

                    try {
                        // The JSON object sits inside the SOAP XML, so the text from the first '{'
                        // to the last '}' inclusive is cut out. For example,
                        // "<r>{"MRRESP":{}}</r>" yields "{"MRRESP":{}}". If there is no brace,
                        // indexOf gives -1, substring throws, and the generic catch handles it.
                        int start = response.indexOf("{");
                        int end = response.lastIndexOf("}");
                        resp = response.substring(start, end + 1);

                        JSONObject jsonObj = new JSONObject(resp);
                        Log.d("jsonObject", "" + jsonObj);
                        JSONObject mJsonObject = jsonObj.getJSONObject("MRRESP");
                        ResponseString.setStcode(mJsonObject.getString("STCODE"));

                        // A status code of "0" is the only success path; any other code shows
                        // STMSG as the error text.
                        if (ResponseString.getStcode().equals("0")) {

                            categoryArray = new ArrayList<CategoryGeSe>();

                            // STMSG is either a list of categories or a single one
                            Object stmsg = mJsonObject.get("STMSG");

                            if (stmsg instanceof JSONArray) {
                                JSONArray mJsonArray = mJsonObject.getJSONArray("STMSG");
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject1 = mJsonArray.getJSONObject(i);

                                    CategoryGeSe category = new CategoryGeSe();
                                    category.setCategory_id(mJsonObject1.getInt("CATID"));
                                    category.setCategory_name(mJsonObject1.getString("CATNM"));
                                    categoryArray.add(category);
                                }
                            } else if (stmsg instanceof JSONObject) {
                                JSONObject mJsonObject1 = mJsonObject.getJSONObject("STMSG");
                                CategoryGeSe category = new CategoryGeSe();
                                category.setCategory_id(mJsonObject1.getInt("CATID"));
                                category.setCategory_name(mJsonObject1.getString("CATNM"));
                                categoryArray.add(category);
                            }

                            // An empty list, whether from a zero-length array or an STMSG of
                            // another type, leaves the pager unset and shows nothing.
                            if (categoryArray != null && !categoryArray.isEmpty()) {
                                // The dialog is only closed by the delayed runnable below.
                                BasePage.showProgressDialog(getContext());

                                // The adapter is made with this fragment's child fragment manager
                                // and the parsed list.
                                mAdapter = new ViewPagerAdapter(getChildFragmentManager(), categoryArray);
                                viewPager.setAdapter(mAdapter);

                                // This runs after setAdapter, so the tabs are built at once from
                                // getPageTitle, one per category name.
                                mViewPagerTab.setupWithViewPager(viewPager);
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                    @Override
                                    public void onPageScrollStateChanged(int position) {
                                    }

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Selecting page i tells the ProductFragment stored at i
                                        // to show categoryArray[i] by its id as a string. This
                                        // relies on that page already being in mPageReferenceMap.
                                        ComplaintFragment.this.getFragment(viewPager.getCurrentItem()).updateView("" + categoryArray.get(viewPager.getCurrentItem()).getCategory_id());
                                    }
                                });
                                // The listener was added after the first page was already shown,
                                // so no selection event covers that page. After 3000 ms this
                                // runnable updates the current page, by which time the pager has
                                // created it through getItem, and closes the progress dialog.
                                mRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        ComplaintFragment.this.getFragment(viewPager.getCurrentItem()).updateView("" + categoryArray.get(viewPager.getCurrentItem()).getCategory_id());
                                        BasePage.closeProgressDialog();
                                    }
                                };
                                mHandler.postDelayed(mRunnable, 3000);
                            }

                        } else {
                            // On a non-zero code STMSG is read as a plain string. Here and in each
                            // failure path, closeProgressDialog is called whether or not a dialog
                            // was opened.
                            ResponseString.setStmsg(mJsonObject.getString("STMSG"));

                            BasePage.closeProgressDialog();

                            BasePage.toastValidationMessage(getContext(), ResponseString.getStmsg(), R.drawable.error);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        BasePage.closeProgressDialog();

                        // The "351" prefix is the same label used as the log tag and passed to
                        // ErrorChecking, so every failure message from this call carries it.
                        BasePage.toastValidationMessage(getContext(), "351 " + getResources().getString(R.string.inconvinience), R.drawable.error);

                        Crashlytics.logException(e);
                    } catch (Exception e) {

                        e.printStackTrace();

                        Crashlytics.logException(e);

                        BasePage.closeProgressDialog();

                        BasePage.toastValidationMessage(getContext(), "351 " + getResources().getString(R.string.inconvinience), R.drawable.error);

                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("351", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();

                    // basePage.ErrorChecking turns the network or server failure into a message,
                    // using the same label.
                    BasePage.toastValidationMessage(getContext(), basePage.ErrorChecking(getContext(), "351", error), R.drawable.error);


                }
            }) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The SOAP envelope is sent as the raw POST body, encoded by getBytes with the
                    // platform default charset, under the SOAP 1.2 content type.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Uses Constants.connectTimeout as the initial timeout, with Volley's default retry
            // count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // This tag is the one onResponse cancels by.
            AppController.getInstance().addToRequestQueue(stringRequest, "CategoryList_Req");
        } catch (Exception e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
    }

    /**
     * Returns null when the page at this position has not been created yet or has been destroyed.
     */
    public ProductFragment getFragment(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled, and both permission requests in setDetail use it. A
        // grant loops back to setDetail, which checks the other permission or starts the fetch; a
        // denial ends the chain with no message.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        setDetail();
                    } catch (Exception e) {
                        e.printStackTrace();

                        Crashlytics.logException(e);
                    }
                }
                return;
        }

    }

    /**
     * Creates pages on demand from the category list. FragmentStatePagerAdapter may destroy
     * distant pages and recreate them later, and mPageReferenceMap tracks which pages currently
     * exist.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<CategoryGeSe> mList;

        public ViewPagerAdapter(FragmentManager manager, ArrayList<CategoryGeSe> mList) {
            super(manager);
            this.mList = mList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).getCategory_name();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its category id as the cat_id argument and its position as a tag, and
            // is recorded in the map for getFragment.
            ProductFragment productFragment = new ProductFragment();
            Bundle args = new Bundle();
            args.putInt("cat_id", mList.get(position).getCategory_id());
            productFragment.setArguments(args);
            productFragment.setTags(position);
            mPageReferenceMap.put(position, productFragment);
            return productFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry keeps getFragment from returning a destroyed page.
            mPageReferenceMap.remove(position);
        }

        /**
         * When the data set changes, the pager keeps a page at the position stored by setTags, or
         * drops it with POSITION_NONE if that value is negative.
         */
        @Override
        public int getItemPosition(Object object) {
            ProductFragment mFragment = (ProductFragment) object;
            int position = mFragment.getTags();
            if (position >= 0) {
                return position;
            }
            return POSITION_NONE;
        }
    }
}
