/*
 * Holds the fields of one top-up request row, all as text exactly as they are set. No amount,
 * discount or date is parsed, converted or checked against another field here. Every text field
 * starts as an empty string.
 */
package com.norvalia.BeansLib;

/**
 * One pending top-up request of a child member.
 */
public class TRLDefaultGeSe {
    private String firmName = "";
    private String orderId = "";
    /**
     * The order amount and the top-up amount are kept in separate fields; this class does not
     * check whether they agree.
     */
    private String orderAmt = "";
    private String memberCode = "";
    private String topupAmt = "";
    private String bankName = "";
    private String paymentMode = "";
    /**
     * The two discount fields are stored independently as text; neither is computed from the other
     * or from the amounts.
     */
    private String discPer = "";
    private String discRs = "";
    /**
     * The date is kept as an unparsed string, in whatever form the setter received it.
     */
    private String orderDate = "";
    /**
     * Stored and returned unchanged, like every other field of this class.
     */
    private String wt = "";
    private String wtn = "";

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getTopupAmt() {
        return topupAmt;
    }

    public void setTopupAmt(String topupAmt) {
        this.topupAmt = topupAmt;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getDiscPer() {
        return discPer;
    }

    public void setDiscPer(String discPer) {
        this.discPer = discPer;
    }

    public String getDiscRs() {
        return discRs;
    }

    public void setDiscRs(String discRs) {
        this.discRs = discRs;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getWtn() {
        return wtn;
    }

    public void setWtn(String wtn) {
        this.wtn = wtn;
    }
}
