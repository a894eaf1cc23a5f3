package com.norvalia;

import com.norvalia.BeansLib.ResponseString;

/**
 * Builds the MRREQ request texts that the screens wrap with BasePage.soapRequestdata.
 */
public class sRequestClass {

    /**
     * A request that carries only its type and the member's mobile number and SMS password.
     */
    public static String getProof(String reqType) {
        // request leaves MRREQ open. Each builder appends its own elements and then closes it.
        return request(reqType) + "</MRREQ>";
    }

    /**
     * The same plain request (type and the member's mobile number and SMS password), as the
     * e-commerce category list (ECGCL) asks for it.
     */
    public static String getcitylist(String reqType) {
        return getProof(reqType);
    }

    /**
     * A bill-service request: UBVB verifies (fetches) the bill, UBBP pays it. data holds the
     * fields as FLDID|value pairs joined by "$"; lo, la and ga are the location and its accuracy.
     */
    public static String getUtilityBillPay(String reqType, String sid, String data, String lo, String la, String ga) {
        // After the shared opening the order is SID, DATA, LO, LA, GA. Example data for two
        // fields: "101|98765$102|ABC".
        return request(reqType) + "<SID>" + sid + "</SID><DATA>" + data + "</DATA><LO>" + lo + "</LO><LA>" + la + "</LA><GA>"
                + ga + "</GA></MRREQ>";
    }

    /** The input fields of a bill service (reqType UBGFL). */
    public static String getServiceField(String reqType, String sid) {
        // The service id is the only element added to the shared opening.
        return request(reqType) + "<SID>" + sid + "</SID></MRREQ>";
    }

    /** The choices of a bill service's master/choice field. */
    public static String UB_GetMasterList(String fieldId) {
        // The type is fixed to UBGML here rather than passed in like the other builders.
        return request("UBGML") + "<FLDID>" + fieldId + "</FLDID></MRREQ>";
    }

    /**
     * A member's KYC documents (reqType MKU) for the member code: each document's number, image (base64) and
     * image extension; an image not attached is sent empty. The Aadhaar back side has no number.
     */
    public static String getnewKYCUpload(String reqType, String mcode, String panNo, String panImg, String panExt,
                                         String aadharNo, String aadharImg, String aadharExt, String aadharBackImg,
                                         String aadharBackExt, String drivingNo, String drivingImg, String drivingExt,
                                         String electionNo, String electionImg, String electionExt, String gstNo,
                                         String gstImg, String gstExt) {
        // Values are not checked. An empty document number or image goes out as an empty element.
        // The base64 images make this one String that can be large.
        return request(reqType) + "<MCODE>" + mcode + "</MCODE><PANNO>" + panNo + "</PANNO><PANIMG>" + panImg
                + "</PANIMG><PANEXT>" + panExt + "</PANEXT><AADHARNO>" + aadharNo + "</AADHARNO><AADHARIMG>" + aadharImg
                + "</AADHARIMG><AADHAREXT>" + aadharExt + "</AADHAREXT><AADHARBIMG>" + aadharBackImg + "</AADHARBIMG><AADHARBEXT>"
                + aadharBackExt + "</AADHARBEXT><DLNO>" + drivingNo + "</DLNO><DLIMG>" + drivingImg + "</DLIMG><DLEXT>"
                + drivingExt + "</DLEXT><ELECTIONNO>" + electionNo + "</ELECTIONNO><ELECTIONIMG>" + electionImg
                + "</ELECTIONIMG><ELECTIONEXT>" + electionExt + "</ELECTIONEXT><GSTNO>" + gstNo + "</GSTNO><GSTIMG>" + gstImg
                + "</GSTIMG><GSTEXT>" + gstExt + "</GSTEXT></MRREQ>";
    }

    /** The opening every request shares: its type, then the member's mobile number and SMS password. */
    private static String request(String reqType) {
        // Only the mobile number and SMS password are trimmed. Every other value is placed between
        // its tags exactly as passed.
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD>";
    }

    /**
     * The money-transfer report request: dates d/M/yyyy, status -1 (all) to 4, optional recipient and
     * sender mobile numbers and transaction id ("" = no filter).
     */
    public static String getMTReport(String reqType, String fromDate, String toDate, int status, String recipientMob,
                                     String senderMob, String trnId) {
        // status goes in as its decimal text, so all is "-1". The dates must already be formatted
        // as d/M/yyyy by the caller; nothing here checks them.
        return request(reqType) + "<FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><STATUS>"
                + status + "</STATUS><RMOBILENO>" + recipientMob + "</RMOBILENO><SMOBILENO>" + senderMob
                + "</SMOBILENO><TRNID>" + trnId + "</TRNID></MRREQ>";
    }
}
