/*
 * Holds one transaction of the last-recharge list as plain strings: transaction number, service
 * name and id, customer number, amount, status and its message, date, operator id and service
 * type. Each field starts as an empty string, so a getter returns null only if a caller set null.
 */
package com.norvalia.BeansLib;

/**
 * One transaction of the last-recharge list.
 */
public class LastRechargeGeSe {
    private String trnNo = "";
    private String serName = "";
    private String custNo = "";
    private String amt = "";
    /**
     * status is kept as text, and this class does not interpret it.
     */
    private String status = "";
    private String trnDate = "";
    private String oprId = "";
    private String statusMsg = "";
    private String serId = "";
    /**
     * serType sits beside serId and serName, so a row carries its service's id, name and type
     * together.
     */
    private String serType = "";

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getAmt() {
        return amt;
    }

    /**
     * The amount stays a string, so no rounding or number format is applied here.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getOprId() {
        return oprId;
    }

    public void setOprId(String oprId) {
        this.oprId = oprId;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getSerId() {
        return serId;
    }

    public void setSerId(String serId) {
        this.serId = serId;
    }

    public String getSerType() {
        return serType;
    }

    public void setSerType(String serType) {
        this.serType = serType;
    }
}
