/*
 * Keeps an ordered list of CardItem values and serves one pager page per item, inflating a card
 * layout and copying every field into its text view. Pages are created on demand in
 * instantiateItem and removed in destroyItem; the returned view doubles as the page key.
 */
package com.solritra.payscriptmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solritra.payscriptmoneytransfer.PSMTCardsClass.CardItem;
import com.solritra.payscriptmoneytransfer.R;

import java.util.ArrayList;

/**
 * The money-transfer report's pages: one card per transaction.
 */
public class PSMTReportAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<CardItem> items = new ArrayList<>();

    public PSMTReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends, so page indexes follow insertion order; this method does not itself tell the pager
     * that the count changed.
     */
    public void addCardItem(CardItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching; the explicit addView at the end puts it in the container.
        View card = LayoutInflater.from(context).inflate(R.layout.ps_mt_report_card, container, false);
        CardItem c = items.get(position);
        text(card, R.id.card_tid, c.tid);
        text(card, R.id.card_date, c.date);
        text(card, R.id.card_status, c.status);
        text(card, R.id.card_amount, c.amount);
        text(card, R.id.card_custname, c.custName);
        text(card, R.id.card_custmob, c.custMob);
        text(card, R.id.card_recipname, c.recipName);
        // recipNo is a long, so an unset value shows as "0".
        text(card, R.id.card_recipno, String.valueOf(c.recipNo));
        text(card, R.id.card_bank, c.bank);
        text(card, R.id.card_acc, c.acc);
        text(card, R.id.card_bankref, c.bankRef);
        text(card, R.id.card_fee, c.fee);
        text(card, R.id.card_channel, c.channel);
        text(card, R.id.card_remarks, c.remarks);
        container.addView(card);
        return card;
    }

    /**
     * Each id must exist in ps_mt_report_card, or findViewById returns null and the setText call
     * throws NullPointerException.
     */
    private static void text(View card, int id, String value) {
        ((TextView) card.findViewById(id)).setText(value);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
