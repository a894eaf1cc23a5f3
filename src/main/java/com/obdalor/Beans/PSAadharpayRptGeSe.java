/*
 * Holds one transaction report row as thirteen String fields, each with a getter and setter and no
 * validation. Amount, balance, discounts and date are all kept as text, so no numeric or date
 * handling happens here.
 */
package com.obdalor.Beans;

public class PSAadharpayRptGeSe {
    private String trno;
    private String trndate;
    private String rrn;
    private String abbal;
    private String accno;
    private String custmob;
    private String amount;
    private String disc_p;
    private String disc_r;
    private String status;
    private String banknm;
    private String aadharno;
    private String ccno;
    /**
     * Every field starts as an empty string. A row that is only partly filled therefore returns ""
     * rather than null from each getter, unless a setter is later passed null.
     */
    public PSAadharpayRptGeSe() {
        this.trno = "";
        this.trndate = "";
        this.rrn = "";
        this.abbal = "";
        this.accno = "";
        this.custmob = "";
        this.amount = "";
        this.disc_p = "";
        this.disc_r = "";
        this.status = "";
        this.banknm = "";
        this.aadharno = "";
        this.ccno = "";
    }

    public String getTrndate() {
        return this.trndate;
    }

    public void setTrndate(String trndate) {
        this.trndate = trndate;
    }

    public String getRrn() {
        return this.rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }
    public String getAadharno() {
        return this.aadharno;
    }
    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }

    public String getAbbal() {
        return this.abbal;
    }

    public void setAbbal(String abbal) {
        this.abbal = abbal;
    }

    public String getAccno() {
        return this.accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }
    public String getCustmob() {
        return this.custmob;
    }

    public void setCustmob(String custmob) {
        this.custmob = custmob;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getDisc_p() {
        return this.disc_p;
    }

    public void setDisc_p(String disc_p) {
        this.disc_p = disc_p;
    }
    public String getDisc_r() {
        return this.disc_r;
    }

    public void setDisc_r(String disc_r) {
        this.disc_r = disc_r;
    }

    /**
     * The credit-card-named accessors read and write the ccno field; no field is named
     * creditcardno, so code looking for ccno must use these two methods.
     */
    public String getCreditcardno() {
        return this.ccno;
    }

    public void setCreditcardno(String creditcardno) {
        this.ccno = creditcardno;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrno() {
        return this.trno;
    }

    public void setTrno(String trno) {
        this.trno = trno;
    }

    public String getBanknm() {
        return banknm;
    }

    public void setBanknm(String banknm) {
        this.banknm = banknm;
    }
}
