/*
 * Carries one transaction's fields as public final values set once in the constructor, so a card
 * never changes after creation; PSMTReportAdapter reads them directly to fill each card's text
 * views.
 */
package com.solritra.payscriptmoneytransfer.PSMTCardsClass;

/**
 * One money-transfer transaction as a card of the report pager.
 */
public class CardItem {
    public final String tid, date, custName, recipName, bank, acc, fee, channel, status, remarks, amount, bankRef,
            custMob, recipMob;
    /**
     * A long rather than text; the adapter converts it with String.valueOf when it shows it.
     */
    public final long recipNo;

    public CardItem(String tid, String date, String custName, String recipName, String bank, String acc, String fee,
                    String channel, String status, String remarks, String amount, String bankRef, String custMob,
                    String recipMob, long recipNo) {
        this.tid = tid;
        this.date = date;
        this.custName = custName;
        this.recipName = recipName;
        this.bank = bank;
        this.acc = acc;
        this.fee = fee;
        this.channel = channel;
        this.status = status;
        this.remarks = remarks;
        this.amount = amount;
        this.bankRef = bankRef;
        this.custMob = custMob;
        this.recipMob = recipMob;
        this.recipNo = recipNo;
    }
}
