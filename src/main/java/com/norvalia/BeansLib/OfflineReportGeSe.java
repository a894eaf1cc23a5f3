/*
 * Carries one offline report row from the code that fills it to the code that shows it. Every
 * value is a string that starts empty, so an unset field reads as "" rather than null.
 */
package com.norvalia.BeansLib;

/**
 * One row of the offline services report: transaction no, date, customer mobile, amount, status text,
 * service name and service id.
 */
public class OfflineReportGeSe {
    private String trnNo = "";
    private String trnDate = "";
    private String customerMob = "";
    /**
     * amount is text, so it keeps whatever number format its source gave.
     */
    private String amount = "";
    /**
     * The status as display text, not as a numeric code.
     */
    private String statusText = "";
    private String service = "";
    /**
     * serviceId is stored as a string even though it is an id.
     */
    private String serviceId = "";

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getCustomerMob() {
        return customerMob;
    }

    public void setCustomerMob(String customerMob) {
        this.customerMob = customerMob;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
