/*
 * Keeps the NP session in static fields, so a process holds exactly one session and every screen
 * reads the same values. The host sets these values, and MainActivity.CommonWebservice reads them
 * on each request. It writes the session key, access key, app name, latitude, longitude and
 * version into MRREQ, and puts the URL in front of the asmx name. A field that was never set is
 * sent as it stands: an empty string, 0 or false.
 */
package com.nornenix.BeansLib;

/**
 * The NP module's session, as the host app hands it to NPHomePage (session and access key, app name, location,
 * server URL, colour, service type), plus the menu rights the server grants it.
 */
public class ResponseString {
    /**
     * Each string field starts as an empty string rather than null, so building a request before
     * the host fills the session still concatenates cleanly.
     */
    private static String npsesionkey = "";
    private static String npacceskey = "";
    private static String npappname = "";
    private static String nplatitude = "";
    private static String nplongitue = "";
    private static String npaccuracy = "";
    /**
     * CommonWebservice appends the asmx name to this value with no separator, so any slash between
     * them has to be in one of the two strings.
     */
    private static String npurl = "";
    private static String npcolour = "";
    private static String npServicetype = "";
    private static boolean npATSStatus;
    /**
     * Written into the VERSION tag as a decimal number; it stays 0 until the host sets it.
     */
    private static int npversion;
    /**
     * Starts as a zero-length array, so a read before the setter runs sees no rights rather than
     * null. The setter stores the array reference it is given, and the getter returns that same
     * array.
     */
    private static String[] nPRights = new String[0];

    public static String getNpsesionkey() {
        return npsesionkey;
    }

    public static void setNpsesionkey(String npsesionkey) {
        ResponseString.npsesionkey = npsesionkey;
    }

    public static String getNpacceskey() {
        return npacceskey;
    }

    public static void setNpacceskey(String npacceskey) {
        ResponseString.npacceskey = npacceskey;
    }

    public static String getNpappname() {
        return npappname;
    }

    public static void setNpappname(String npappname) {
        ResponseString.npappname = npappname;
    }

    public static String getNplatitude() {
        return nplatitude;
    }

    public static void setNplatitude(String nplatitude) {
        ResponseString.nplatitude = nplatitude;
    }

    public static String getNplongitue() {
        return nplongitue;
    }

    public static void setNplongitue(String nplongitue) {
        ResponseString.nplongitue = nplongitue;
    }

    public static String getNpaccuracy() {
        return npaccuracy;
    }

    public static void setNpaccuracy(String npaccuracy) {
        ResponseString.npaccuracy = npaccuracy;
    }

    public static String getNpurl() {
        return npurl;
    }

    public static void setNpurl(String npurl) {
        ResponseString.npurl = npurl;
    }

    public static String getNpcolour() {
        return npcolour;
    }

    public static void setNpcolour(String npcolour) {
        ResponseString.npcolour = npcolour;
    }

    public static String getNpServicetype() {
        return npServicetype;
    }

    public static void setNpServicetype(String npServicetype) {
        ResponseString.npServicetype = npServicetype;
    }

    public static boolean getnpATSStatus() {
        return npATSStatus;
    }

    public static void setnpATSStatus(boolean npATSStatus) {
        ResponseString.npATSStatus = npATSStatus;
    }

    public static int getnpversion() {
        return npversion;
    }

    public static void setnpversion(int npversion) {
        ResponseString.npversion = npversion;
    }

    public static String[] getNPRights() {
        return nPRights;
    }

    public static void setNPRights(String[] nPRights) {
        ResponseString.nPRights = nPRights;
    }
}
