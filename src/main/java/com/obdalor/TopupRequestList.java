package com.obdalor;

import android.os.Bundle;

import com.norvalia.AsyncLib.AsynctaskTopupRequestList;

/** The Topup Request List tile's screen: the pending top-up requests its tile fetched, in the last-recharge rows. */
public class TopupRequestList extends ShellScreen {
    public TopupRequestList() {
        // List layout, because listRows looks up shell_list in it.
        super(R.string.topuprequestlist, R.layout.shell_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row lines: firm and order id, then the order and topup amounts with Wtn, then bank,
        // payment mode and order date.
        listRows(AsynctaskTopupRequestList.topupRequestArray, item -> new String[]{
                item.getFirmName() + "  #" + item.getOrderId(),
                "Order " + item.getOrderAmt() + "  Topup " + item.getTopupAmt() + "  " + item.getWtn(),
                item.getBankName() + "  " + item.getPaymentMode() + "  " + item.getOrderDate()});
    }
}
