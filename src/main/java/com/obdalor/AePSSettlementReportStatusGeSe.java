/*
 * Carries one row of the AePS settlement report as plain strings. Each field has a setter that
 * stores the value as given and a getter that returns it, with no parsing, checks or defaults, so
 * any field not set stays null. The report screen fills one instance per JSON row, and the list
 * adapter reads the rows back for display.
 */
package com.obdalor;

public class AePSSettlementReportStatusGeSe {
    private String trnid;
    private String trndate;
    private String bankname;
    private String trntype;
    private String amount;
    private String statuscode;
    private String statustext;
    private String accountNo;
    private String actionDate;
    private String remarks;
    private String actionRem;

    /**
     * Filled from the reply keys DPER, DRS and TAMT, and the adapter reads all three. The separate
     * amount field is not set by the report screen, so getAmount stays null for the rows it
     * builds.
     */
    private String discPer;
    private String discRs;
    private String trnsAmount;

    public void setTrnId(String strtrnid) {
        trnid = strtrnid;
    }

    public void setTrnDate(String strtrndate) {
        trndate = strtrndate;
    }

    public void setBankname(String strbankname) {
        bankname = strbankname;
    }

    public void setTrnType(String strtrntype) {
        trntype = strtrntype;
    }

    public void setAmount(String stramount) {
        amount = stramount;
    }

    public void setStatusCode(String strstatuscode) {
        statuscode = strstatuscode;
    }

    public void setStatusText(String strstatustext) {
        statustext = strstatustext;
    }

    public void setAccountNo(String straccountNo) {
        accountNo = straccountNo;
    }

    public void setActionDate(String stractionDate) {
        actionDate = stractionDate;
    }

    public void setRemarks(String strremarks) {
        remarks = strremarks;
    }

    public void setActionRem(String stractionRem) {
        actionRem = stractionRem;
    }

    public void setDiscPer(String strdiscPer) {
        discPer = strdiscPer;
    }

    public void setDiscRs(String strdiscRs) {
        discRs = strdiscRs;
    }

    public void setTrnsAmount(String strtrnsAmount) {
        trnsAmount = strtrnsAmount;
    }


    public String getTrnId() {
        return trnid;
    }

    public String getTrnDate() {
        return trndate;
    }

    /**
     * Pairs with setBankname, whose casing differs from this getter.
     */
    public String getBankName() {
        return bankname;
    }

    public String getTrnType() {
        return trntype;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatusCode() {
        return statuscode;
    }

    public String getStatusText() {
        return statustext;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getActionRem() {
        return actionRem;
    }

    /**
     * Spelled with a lower-case d, unlike the other getters, so callers must use this exact name.
     */
    public String getdiscPer() {
        return discPer;
    }

    public String getDiscRs() {
        return discRs;
    }

    public String getTrnsAmount() {
        return trnsAmount;
    }
}
