/*
 * Holds one operator as AsynctaskOperatorList reads it from the GSL reply and saves it to
 * OperatorList. Id, name, SMS code, type, mode and operator id come from the caller's keys, along
 * with the bill flag and plans link. String fields start empty and the ints start at 0.
 */
package com.norvalia.BeansLib;

/**
 * One operator (service) row of the local OperatorList table.
 */
public class OperatorListGeSe {
    private String serviceName = "";
    private String sMSCode = "";
    private String serviceId = "";
    private String servicemode = "";
    private String servicetype = "";
    private String oprID = "";
    /**
     * Empty when the reply has no PLANSLINK, because optString then returns an empty string.
     */
    private String plansLink = "";
    /**
     * 0 when the reply has no UBFLAG or it is not a number, because optInt falls back to 0.
     */
    private int uBFlag;
    /**
     * AsynctaskOperatorList does not fill this, so it stays 0 until some other code sets it.
     */
    private int oprImage;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSMSCode() {
        return sMSCode;
    }

    public void setSMSCode(String sMSCode) {
        this.sMSCode = sMSCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServicemode() {
        return servicemode;
    }

    public void setServicemode(String servicemode) {
        this.servicemode = servicemode;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getOprID() {
        return oprID;
    }

    public void setOprID(String oprID) {
        this.oprID = oprID;
    }

    public String getPlansLink() {
        return plansLink;
    }

    public void setPlansLink(String plansLink) {
        this.plansLink = plansLink;
    }

    public int getUBFlag() {
        return uBFlag;
    }

    public void setUBFlag(int uBFlag) {
        this.uBFlag = uBFlag;
    }

    public int getOprImage() {
        return oprImage;
    }

    public void setOprImage(int oprImage) {
        this.oprImage = oprImage;
    }
}
