/*
 * Keeps static values that the rest of the app shares across screens: keys and request codes, seat
 * status strings, broadcast action names, and mutable fields that one screen writes and another
 * reads later, such as city ids, passenger details and home page lists. None of the mutable fields
 * is synchronized. Each keeps the last value written for the life of the process. After the
 * process is recreated, each starts again from its initializer or its Java default (null, 0,
 * false).
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;

import com.norvalia.BeansLib.ActivationDetails;
import com.norvalia.BeansLib.DTHOffer;
import com.norvalia.BeansLib.HomepageGeSe;

import java.util.ArrayList;
import java.util.Date;

public class Constants {

    public static String method;
    public static String REQUESTATTR = "sRequest";
    public static String register;
    public static String reports;
    public static String setting;
    public static int noselecterror_id = 3;
    public static String trnstatus;
    public static String complaintreport;
    public static int add_recepient_code = 2;
    public static String subscription;
    /**
     * These strings are only agreed keys, so changing a value breaks every sender and reader that
     * must use the same text.
     */
    public static String intenttag_bustype = "bustype";
    public static String intenttag_bustypeid = "bustypeID";
    public static String intenttag_routeId = "routeId";
    public static String intenttag_seatCount = "Seat Count", intenttag_seatselctList = "SeatSelectedList";
    public static String intenttag_fcityId = "fromCityId",
            intenttag_tcityId = "toCityId", intenttag_seDate = "seDate",
            intenttag_fcityName = "seFromCity", intenttag_tcityName = "seToCity",intenttag_fare="fare";

    public static String bus_st;

    /**
     * Both ids stay 0 until some screen assigns them, so 0 can't be told apart from an unset id.
     */
    public static int fromCityId, toCityId;


    public static String busType;
    public static String busTypeid;

    public static String routeId;

    /**
     * The three final values below, 1, 2 and 3, are distinct, so whichOption can be compared
     * against each of them to tell the cases apart.
     */
    public static int whichOption;
    public static final int forFromCity = 1;
    public static final int forToCity = 2;
    public static final int forDate = 3;

    /**
     * These request codes are not final, so they can't be used as switch case labels; the final
     * codes below can.
     */
    public static int imagelist_reqcode = 7;
    public static int imagelist_reqcode1 = 8;
    public static int imagelist_reqcode2 = 9;
    public static int imagelist_reqcode3 = 10;
    public static final int MT_Reg_RequestCode = 200;
    public static final int MT_Report_RequestCode = 300;
    public static final int MT_Send_RequestCode = 400;
    public static final int MT_Refund_RequestCode = 500;
    public static final int BusPrv_BookTkt_RequestCode = 500;
    public static final int BusPrv_BookTkt_rptinput_RequestCode = 600;
    public static final int BusPrv_CancelTkt_rptinput_RequestCode = 700;
    /**
     * Seat statuses are compared as strings, mixing numeric text such as "1", "-3" and "3" with
     * words such as "Selected" and "EMPTY", so a seat status must match one of these exactly.
     */
    public static final String status_available = "1", status_ladyselected = "LadiesSelected";
    public static final String status_selected = "Selected", status_empty = "EMPTY";
    public static final String status_female_booked = "-3", status_male_booked = "-2";
    public static final String status_ladies = "3";
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";


    public static final String GA_PRODUCT_VARIANT_SEATER = "seater";
    public static final String GA_PRODUCT_VARIANT_SLEEPER = "sleeper";

    public static int pdflist_reqcode = 6;
    public static int AppCompatTheme_ratingBarStyle = 106;
    // Constants for displaying Theme
    public static String themeDetail = "Default Theme";
    static AlertDialog toastDialog;
    public static ProgressDialog pleaseWaitDialog;
    public static int membertype;
    public static int rtlevel;
    public static String wallettransfer;
    public static String kyc_upload;


    /**
     * These are chars, not strings, so they are compared with == against a single character such
     * as '1'.
     */
    public static char withKYC_status = '1';
    public static char withoutKYC_status = '0';

    /**
     * The six passenger slots start as empty strings rather than null, so calling equals or
     * isEmpty on them is valid before any passenger is entered.
     */
    public static String per1_gender = "",
            per2_gender = "",
            per3_gender = "",
            per4_gender = "",
            per5_gender = "",
            per6_gender = "";

    public static String txtper1_name = "",
            txtper2_name = "",
            txtper3_name = "",
            txtper4_name = "",
            txtper5_name = "",
            txtper6_name = "";

    public static String txtper1_age = "",
            txtper2_age = "",
            txtper3_age = "",
            txtper4_age = "",
            txtper5_age = "",
            txtper6_age = "";

    // Company Source Id Value
    public static int wallet_id = 1;
    public static int online_wallet_id = 2;

    //kyc status
    public static int kyc_success_code = 1;
    public static int kyc_failure_code = 2;
    public static int kyc_code = 1;
    public static int nps_result_code;
    public static int AUTH_API_INVALID_CREDENTIALS = 3000;
    public static String LogId;
    public static final String status_booked = "BOOKED";
    public static int status_ticket_option = 2;
    public static String finalDeparture, finalArrival;

    /**
     * 60 * 1000 evaluates to 60000; the field is not final, so any code can change it at runtime.
     */
    public static int connectTimeout = 60 * 1000;
    public static String lowbalmemlist;
    public static Date finalDate;

    /**
     * These lists start null and stay null until assigned, so readers must check for null before
     * iterating.
     */
    public static ArrayList<HomepageGeSe> travelArray;
    public static ArrayList<HomepageGeSe> utilityArray;
    public static ArrayList<HomepageGeSe> finalArray;
    public static ArrayList<HomepageGeSe> bankingArray;
    public static ArrayList<HomepageGeSe> entaintainArray;
    public static ArrayList<ActivationDetails> bglArray;
    public static ArrayList<ActivationDetails> ctlArray;
    public static ArrayList<ActivationDetails> lglArray;
    public static ArrayList<DTHOffer> offerArray;

    /**
     * Only cancel_ticket_option gets an initializer here; cancel_id starts at 0.
     */
    public static int cancel_ticket_option = 1,cancel_id;

    /**
     * All of these service strings start null until some screen assigns them.
     */
    public static String dth,dthrefersh,postpaid,prepaid,landline,electricity,water,gas,hospital,insurance,cabletv;
    public static String broadmentbill,lpggas,loanemi,heatlins,municipal,housingsociety,municipalser,lifeins;
    public static String pancard,creaditcard,voucher,redeem,topup,topuprequest,topuprequestlist,voucher_summary;
    public static String educationfee,movie_booking,entertainment,notification,dth_activation,hotel,flight,comingsoon;
    public static String OtherServices,OtherUtility,chat,complaint,education,irctc,complaint_status,ecommerce,addmoney;
    public static String bus_private;
    public static String moneytransfer;
    public static String aeps,mdebit,aepssettlement,loaninstallment,psdmr,psaeps,psaadharpay,internet,liveservices,offlineservices;
    public static String scanandpay;

    /**
     * The sending side and the receiving side must use the same action text, which is why these
     * names are final and shared.
     */
    public static final String homepage_update_broadcast = "home_bal_update";
    public static final String update_usedremain_bal_broadcast = "goBack";
    public static final String drawer_menu_broadcast = "drawer_menu";
    public static final String token_send_broadcast = "token_send";

    public static BroadcastReceiver drawer_broadcast;


    /**
     * The DTH activation selections start empty rather than null and keep the last chosen values
     * until they are overwritten.
     */
    public static String dthactivation_boxtypeId = "";
    public static String dthactivation_offerId = "";
    public static String dthactivation_serviceid = "";
    public static String dthactivation_languangeId = "";
    public static String dthactivation_connectionId = "";
    public static String dthactivation_totalConnection = "";

    public static String Emi;

}
