/*
 * Keeps the whole session in static fields, so there is one copy per process and no instance is
 * ever needed. Every accessor reads or writes that shared copy directly. A value set by one screen
 * is therefore seen at once by every other screen, until the next setter call or clear. Text
 * fields start as empty strings rather than null. The one exception is the banner list, which
 * starts null and is filled only through its setter.
 */
package com.norvalia.BeansLib;

import java.util.List;

/**
 * The signed-in member's session, shared by every screen: filled from the sign-in reply, updated by
 * the server calls (status and message of the latest call, balances) and cleared on logout.
 */
public class ResponseString {
    /**
     * Overwritten by each server call, so it describes only the latest call, never an earlier one.
     */
    private static String stcode = "";
    private static String stmsg = "";
    private static String loginId = "";
    /**
     * Held in plain memory for the life of the process, or until clear replaces it with an empty
     * string.
     */
    private static String loginPassword = "";
    private static String memberCode = "";
    private static String memberType = "";
    private static String rTLevel = "";
    private static String firm = "";
    /**
     * sRequestClass.request trims this number and the SMS password below and puts them into every
     * MRREQ it builds. Every request text therefore depends on both being set before the request
     * is made.
     */
    private static String mobno = "";
    private static String smspwd = "";
    /**
     * Balance, commission and outstanding are kept as the text received; nothing here parses or
     * checks them as numbers.
     */
    private static String bal = "";
    private static String commision = "";
    private static String outstanding = "";
    /**
     * Starts as an empty array rather than null, and clear restores an empty array.
     * LoginLib.allowed passes this array to Arrays.asList, which needs a non-null array.
     */
    private static String[] rights = new String[0];
    private static boolean cTCStatus;
    private static String chatTitle = "";
    private static String cUemail = "";
    private static boolean requiredSmsPin;
    /**
     * A plain int that reads 0 until it is set, and clear sets it back to 0.
     */
    private static int dMR;
    private static String version = "";
    private static String mVersion = "";
    private static String path = "";
    private static String latitude = "";
    private static String longitude = "";
    /**
     * Unlike the other fields, this starts null, so a caller reading it before setBannerImagesGeSe
     * must handle null.
     */
    private static List<BannerImagesGeSe> bannerImagesGeSe;

    public static String getStcode() {
        return stcode;
    }

    public static void setStcode(String stcode) {
        ResponseString.stcode = stcode;
    }

    public static String getStmsg() {
        return stmsg;
    }

    public static void setStmsg(String stmsg) {
        ResponseString.stmsg = stmsg;
    }

    public static String getLoginId() {
        return loginId;
    }

    public static void setLoginId(String loginId) {
        ResponseString.loginId = loginId;
    }

    public static String getLoginPassword() {
        return loginPassword;
    }

    public static void setLoginPassword(String loginPassword) {
        ResponseString.loginPassword = loginPassword;
    }

    public static String getMemberCode() {
        return memberCode;
    }

    public static void setMemberCode(String memberCode) {
        ResponseString.memberCode = memberCode;
    }

    public static String getMemberType() {
        return memberType;
    }

    public static void setMemberType(String memberType) {
        ResponseString.memberType = memberType;
    }

    public static String getRTLevel() {
        return rTLevel;
    }

    public static void setRTLevel(String rTLevel) {
        ResponseString.rTLevel = rTLevel;
    }

    public static String getFirm() {
        return firm;
    }

    public static void setFirm(String firm) {
        ResponseString.firm = firm;
    }

    public static String getMobno() {
        return mobno;
    }

    public static void setMobno(String mobno) {
        ResponseString.mobno = mobno;
    }

    public static String getSmspwd() {
        return smspwd;
    }

    public static void setSmspwd(String smspwd) {
        ResponseString.smspwd = smspwd;
    }

    public static String getBal() {
        return bal;
    }

    public static void setBal(String bal) {
        ResponseString.bal = bal;
    }

    public static String getCommision() {
        return commision;
    }

    public static void setCommision(String commision) {
        ResponseString.commision = commision;
    }

    public static String getOutstanding() {
        return outstanding;
    }

    public static void setOutstanding(String outstanding) {
        ResponseString.outstanding = outstanding;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that writes into it changes the
     * session's rights for every later reader.
     */
    public static String[] getRights() {
        return rights;
    }

    /**
     * LoginLib.setFunctions later passes this array to Arrays.asList, so a null passed here would
     * reach that call.
     */
    public static void setRights(String[] rights) {
        ResponseString.rights = rights;
    }

    public static boolean getCTCStatus() {
        return cTCStatus;
    }

    public static void setCTCStatus(boolean cTCStatus) {
        ResponseString.cTCStatus = cTCStatus;
    }

    public static String getChatTitle() {
        return chatTitle;
    }

    public static void setChatTitle(String chatTitle) {
        ResponseString.chatTitle = chatTitle;
    }

    public static String getCUemail() {
        return cUemail;
    }

    public static void setCUemail(String cUemail) {
        ResponseString.cUemail = cUemail;
    }

    public static boolean getRequiredSmsPin() {
        return requiredSmsPin;
    }

    public static void setRequiredSmsPin(boolean requiredSmsPin) {
        ResponseString.requiredSmsPin = requiredSmsPin;
    }

    public static int getDMR() {
        return dMR;
    }

    public static void setDMR(int dMR) {
        ResponseString.dMR = dMR;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        ResponseString.version = version;
    }

    public static String getMVersion() {
        return mVersion;
    }

    public static void setMVersion(String mVersion) {
        ResponseString.mVersion = mVersion;
    }

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        ResponseString.path = path;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        ResponseString.latitude = latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        ResponseString.longitude = longitude;
    }

    public static List<BannerImagesGeSe> getBannerImagesGeSe() {
        return bannerImagesGeSe;
    }

    public static void setBannerImagesGeSe(List<BannerImagesGeSe> bannerImagesGeSe) {
        ResponseString.bannerImagesGeSe = bannerImagesGeSe;
    }

    /**
     * Forgets the member's session, as on logout. The portal's banner images are not the member's and stay.
     */
    public static void clear() {
        // Text fields are reset to "" rather than null, so getters after logout still return
        // non-null strings.
        stcode = "";
        stmsg = "";
        loginId = "";
        loginPassword = "";
        memberCode = "";
        memberType = "";
        rTLevel = "";
        firm = "";
        mobno = "";
        smspwd = "";
        bal = "";
        commision = "";
        outstanding = "";
        rights = new String[0];
        // The flags and the int go back to false and 0, the same values a fresh process starts
        // with.
        cTCStatus = false;
        chatTitle = "";
        cUemail = "";
        requiredSmsPin = false;
        dMR = 0;
        version = "";
        mVersion = "";
        path = "";
        latitude = "";
        longitude = "";
    }
}
