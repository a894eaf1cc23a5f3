/*
 * Holds one child member as AsynctaskMemberList reads it from the GML reply and saves it to
 * ChildUserInfo. It carries name, code, id, firm, mobile, commission, balance and DMR balance,
 * each a string that starts empty.
 */
package com.norvalia.BeansLib;

/**
 * One child member; the setter keeps the class's own spelling setMemebrName, the getter reads getMemberName.
 */
public class MemebrListGeSe {
    private String memberName = "";
    private String memberCode = "";
    private String memberId = "";
    private String firmName = "";
    private String mobileNo = "";
    /**
     * Commission as text from the reply; this class does not say whether it is a percent or an
     * amount.
     */
    private String commision = "";
    private String balance = "";
    /**
     * The DMR wallet balance, which AsynctaskMemberList fills from a key separate from the one for
     * balance.
     */
    private String dMRBal = "";

    public String getMemberName() {
        return memberName;
    }

    public void setMemebrName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDMRBal() {
        return dMRBal;
    }

    public void setDMRBal(String dMRBal) {
        this.dMRBal = dMRBal;
    }
}
