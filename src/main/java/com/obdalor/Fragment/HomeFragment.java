/*
 * Builds the home screen: four icon grids plus two banner carousels. onCreateView fills the report
 * and other grids from lists built here. It chooses the banking and home grids from the shared
 * Constants arrays by comparing Constants.membertype with Constants.rtlevel. It also attaches a
 * Slider fed by MainSliderAdapter and a ViewPager fed by cached or downloaded banners. While
 * BaseActivity.image is set, DownloadImage tasks append bitmaps to bannerImagesArraylist, publish
 * the list through ResponseString and refresh the ViewPager; createslideshow moves that ViewPager
 * from a Timer through a main-thread Handler, and onDestroyView stops the Timer.
 */
package com.obdalor.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.BeansLib.BannerImagesGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.LoginLib;
import com.obdalor.BaseActivity;
import com.obdalor.NotificationList;
import com.obdalor.PicassoImageLoadingService;
import com.obdalor.R;
import com.obdalor.adapter.AdapterHomeIcon;
import com.obdalor.adapter.CollectionSliderimage;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class HomeFragment  extends Fragment implements View.OnClickListener {

    /**
     * Next ViewPager page for the slideshow; createslideshow's runnable reads and advances it, and
     * wraps it to 0 when it reaches 5.
     */
    private int current_position = 0;
    /**
     * hgese is a scratch reference that the list builders point at each new entry before adding
     * it; each added entry is still a separate object.
     */
    HomepageGeSe hgese, bankinglist;
    /**
     * Set by createslideshow and cancelled in onDestroyView.
     */
    Timer timer;
    /**
     * Menus built by getreportlist and getOtherlist. Both methods append to these fields, so
     * onCreateView gives each field a new list first.
     */
    ArrayList<HomepageGeSe> reportlistArray,OtherlistArray;
    ViewPager vpslider;
    TextView tvtext;
    LinearLayout lyoutbanking;
    /**
     * Banners collected by DownloadImage. It is also the ViewPager's data when ResponseString has
     * no cached banners, so new entries appear once notifyDataSetChanged is called.
     */
    List<BannerImagesGeSe> bannerImagesArraylist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);

        ((AppCompatActivity)getActivity()).getSupportActionBar();

        RecyclerView home = view.findViewById(R.id.home_recycler_view);
        RecyclerView banking = view.findViewById(R.id.banking_recycler_view);
        RecyclerView report = view.findViewById(R.id.report_recycler_view);
        RecyclerView other = view.findViewById(R.id.other_recycler_view);

        lyoutbanking = view.findViewById(R.id.ly_banking);

        vpslider = view.findViewById(R.id.vpslider);
        tvtext = view.findViewById(R.id.text);

        // Installs the Picasso-backed loader that the Slider uses to fetch slide images, before
        // the adapter is attached just below.
        Slider.init(new PicassoImageLoadingService(getContext()));
        Slider slider = view.findViewById(R.id.banner_slider1);

        slider.setIndicatorStyle(2);
        slider.setAdapter(new MainSliderAdapter());
        slider.setSelectedSlide(0);

        // The new list must exist before getreportlist runs, because that method adds to the field
        // rather than creating a list; the value it returns is that same list.
        reportlistArray = new ArrayList<>();
        reportlistArray = getreportlist();

        AdapterHomeIcon reportAdapter = new AdapterHomeIcon(getContext(),reportlistArray);

        // Four columns, so the nine or ten report entries make three rows; nine entries, for
        // example, give rows of 4, 4 and 1.
        report.setLayoutManager(new GridLayoutManager(getContext(), 4));
        report.setItemAnimator(new DefaultItemAnimator());
        report.setAdapter(reportAdapter);

        // Same pattern as the report list: getOtherlist appends to this field, and its four
        // entries fill exactly one grid row.
        OtherlistArray = new ArrayList<>();
        OtherlistArray = getOtherlist();

        AdapterHomeIcon otherAdapter = new AdapterHomeIcon(getContext(),OtherlistArray);

        other.setLayoutManager(new GridLayoutManager(getContext(), 4));
        other.setItemAnimator(new DefaultItemAnimator());
        other.setAdapter(otherAdapter);


        // Members whose type is at or above the level get the banking grid and the caption, while
        // the lower branch hides the banking layout. If any array a branch needs is still null,
        // the shared Constants arrays are rebuilt by LoginLib.setHashMap followed by setFunctions
        // before any adapter reads them.
        if (Constants.membertype >= Constants.rtlevel) {
            if (Constants.finalArray == null || Constants.bankingArray == null || Constants.travelArray == null || Constants.utilityArray == null) {

                LoginLib.setHashMap();
                LoginLib.setFunctions();
            }
            AdapterHomeIcon bankingAdapter = new AdapterHomeIcon(getContext(),Constants.bankingArray);

            banking.setLayoutManager(new GridLayoutManager(getContext(), 4));
            banking.setItemAnimator(new DefaultItemAnimator());
            banking.setAdapter(bankingAdapter);
            tvtext.setVisibility(View.VISIBLE);
        } else {
            lyoutbanking.setVisibility(View.GONE);
            // Only the home list is needed on this branch, so only finalArray is checked.
            if (Constants.finalArray == null) {

                LoginLib.setHashMap();
                LoginLib.setFunctions();
            }
            tvtext.setVisibility(View.GONE);
        }




        // Built after the branch above, so finalArray has been filled if it was null.
        AdapterHomeIcon homeAdapter = new AdapterHomeIcon(getContext(),Constants.finalArray);

        home.setLayoutManager(new GridLayoutManager(getContext(), 4));
        home.setItemAnimator(new DefaultItemAnimator());
        home.setAdapter(homeAdapter);

        // Banners cached by an earlier instance are reused. Otherwise the ViewPager shows this
        // instance's own list, which starts empty and grows as DownloadImage results arrive.
        // Either way the slideshow starts at once.
        if(ResponseString.getBannerImagesGeSe()!=null){
            CollectionSliderimage adapter = new CollectionSliderimage(ResponseString.getBannerImagesGeSe(),getContext());
            vpslider.setAdapter(adapter);
            createslideshow();
        }else {


            CollectionSliderimage adapter = new CollectionSliderimage(bannerImagesArraylist,getContext());
            vpslider.setAdapter(adapter);
            createslideshow();
        }
        // While the banners are still to be downloaded, the slideshow fetches the slider's six images.
        if (BaseActivity.image) {
            // n runs from 1 to 6, so the file names end in 011 through 016: the same six images
            // MainSliderAdapter binds at positions 0 to 5.
            for (int n = 1; n <= 6; n++) {
                new DownloadImage().execute("https://www.payportal.example/Admin/Images/Front/slider/1/01" + n + ".jpg");
            }
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the notification view is handled; any other id falls through and does nothing. The
        // new screen opens with the pull_in_right and push_out_left animation pair.
        switch (v.getId()){
            case R.id.notification:
                startActivity(new Intent(getActivity(), NotificationList.class));
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slideshow's timer goes with its view; a new view starts its own.
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Picks one of two fixed report menus by the same membertype/rtlevel test as onCreateView:
     * nine entries at or above the level, ten below it. Entries are appended to reportlistArray in
     * display order, and the same list is returned.
     */
    private ArrayList<HomepageGeSe> getreportlist()
    {
        if(Constants.membertype >= Constants.rtlevel)
        {
            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.transactionstatus));
            hgese.setDrawableId(R.drawable.ic_transctionstatus);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.lbl_myledger));
            hgese.setDrawableId(R.drawable.ic_ledger);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.trnreport));
            hgese.setDrawableId(R.drawable.ic_lastrecharge);
            reportlistArray.add(hgese);


            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.topuprcv));
            hgese.setDrawableId(R.drawable.ic_topuprev);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.aepsreport));
            hgese.setDrawableId(R.drawable.aeps);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.aadharpayreport));
            hgese.setDrawableId(R.drawable.aadharpay);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.aepssettlementreport));
            hgese.setDrawableId(R.drawable.aeps);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.lbl_memberdiscledger));
            hgese.setDrawableId(R.drawable.ic_discount_matrix);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.discount_matrix));
            hgese.setDrawableId(R.drawable.ic_discount_matrix);
            reportlistArray.add(hgese);
        } else {

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.lbl_myledger));
            hgese.setDrawableId(R.drawable.ic_ledger);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.transactionstatus));
            hgese.setDrawableId(R.drawable.ic_transctionstatus);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.topuprcv));
            hgese.setDrawableId(R.drawable.ic_topuprev);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.lbl_memberledger));
            hgese.setDrawableId(R.drawable.ic_ledger);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.lbl_memberlst));
            hgese.setDrawableId(R.drawable.ic_memberlist);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.moutstanding));
            hgese.setDrawableId(R.drawable.ic_memberoutstanding);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.topuplist));
            hgese.setDrawableId(R.drawable.topup);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.discount_matrix));
            hgese.setDrawableId(R.drawable.ic_discount_matrix);
            reportlistArray.add(hgese);


            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.aepsreport));
            hgese.setDrawableId(R.drawable.aeps);
            reportlistArray.add(hgese);

            hgese = new HomepageGeSe();
            hgese.setName(getResources().getString(R.string.aepssettlementreport));
            hgese.setDrawableId(R.drawable.aeps);
            reportlistArray.add(hgese);

        }
        return reportlistArray;
    }

    /**
     * Appends four fixed entries to OtherlistArray and returns that list; calling it again without
     * a new list would add the four entries a second time.
     */
    private ArrayList<HomepageGeSe> getOtherlist()
    {

        hgese = new HomepageGeSe();
        hgese.setName(getResources().getString(R.string.addmoney));
        hgese.setDrawableId(R.drawable.scan);
        OtherlistArray.add(hgese);

        hgese = new HomepageGeSe();
        hgese.setName(getResources().getString(R.string.kyc_upload));
        hgese.setDrawableId(R.drawable.ic_kyc);
        OtherlistArray.add(hgese);

        hgese = new HomepageGeSe();
        hgese.setName(getResources().getString(R.string.ministatement));
        hgese.setDrawableId(R.drawable.ic_lastrecharge);
        OtherlistArray.add(hgese);

        hgese = new HomepageGeSe();
        hgese.setName(getResources().getString(R.string.redeem));
        hgese.setDrawableId(R.drawable.ic_wallet_black);
        OtherlistArray.add(hgese);

        return OtherlistArray;
    }


    /**
     * The Timer's task runs on the Timer's own thread, so it posts the page change to a Handler
     * created on the calling thread (the main thread when called from onCreateView), where the
     * ViewPager can be changed. The first tick comes after 300 ms, then one every 7000 ms.
     */
    public void createslideshow(){
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Trace: ticks show pages 0, 1, 2, 3 and 4 while current_position climbs to 5. The
                // sixth tick resets it and shows page 0 again, so the timer never selects page 5.
                if(current_position == 5){
                    current_position = 0;
                }
                vpslider.setCurrentItem(current_position++,true);
            }
        };
        // Each call makes a new Timer and overwrites the field; onDestroyView cancels whichever
        // Timer the field holds.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 300, 7000);
    }

    /**
     * Downloads one banner image off the UI thread and adds it to the carousel list when done.
     */
    private class DownloadImage extends AsyncTask<String,Void, Bitmap> {
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first argument is used; execute is called with one URL per task.
            String imageUrl = strings[0];
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(imageUrl).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // Runs on the UI thread. A null bitmap is also wrapped and added. The shared
            // ResponseString cache is updated and the slideshow told after each download.
            BannerImagesGeSe banner = new BannerImagesGeSe();
            banner.setImagebitmape(bitmap);
            bannerImagesArraylist.add(banner);
            ResponseString.setBannerImagesGeSe(bannerImagesArraylist);
            vpslider.getAdapter().notifyDataSetChanged();
            // The size is counted after this add. The flag is cleared when the list holds exactly
            // five entries, so later onCreateView calls skip the downloads.
            if(bannerImagesArraylist.size()==5){
                BaseActivity.image=false;
            }
        }
    }

    /**
     * @Desc Image slider adapter
     */
    public class MainSliderAdapter extends SliderAdapter {

        @Override
        public int getItemCount() {
            // Fixed at six slides, matching the six cases in onBindImageSlide; a position outside
            // 0 to 5 would bind nothing.
            return 6;
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
            // Each position binds one remote image. The same drawable is passed for both fallback
            // arguments, so it shows while loading and on error.
            switch (position) {
                case 0:
                    imageSlideViewHolder.bindImageSlide("https://www.payportal.example/Admin/Images/Front/slider/1/011.jpg",R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 1:
                    imageSlideViewHolder.bindImageSlide("https://www.payportal.example/Admin/Images/Front/slider/1/012.jpg",R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 2:
                    imageSlideViewHolder.bindImageSlide("https://www.payportal.example/Admin/Images/Front/slider/1/013.jpg",R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 3:
                    imageSlideViewHolder.bindImageSlide("https://www.payportal.example/Admin/Images/Front/slider/1/014.jpg" ,R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 4:
                    imageSlideViewHolder.bindImageSlide("https://www.payportal.example/Admin/Images/Front/slider/1/015.jpg" ,R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 5:
                    imageSlideViewHolder.bindImageSlide("https://www.payportal.example/Admin/Images/Front/slider/1/016.jpg" ,R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;

            }
        }
    }

}
