package com.norvalia.BeansLib;

/**
 * One amount option offered with a fetched bill (AMTOPT of UB_VerifyBill): its name and whole-rupee value.
 */
public class BillAvenueGeSe {
    private String amtname = "";
    /**
     * Kept as the text received; parse it before doing any arithmetic.
     */
    private String amtvalue = "";

    public String getAmtname() {
        return amtname;
    }

    public void setAmtname(String amtname) {
        this.amtname = amtname;
    }

    public String getAmtvalue() {
        return amtvalue;
    }

    public void setAmtvalue(String amtvalue) {
        this.amtvalue = amtvalue;
    }
}
