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
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The money-transfer report request: dates d/M/yyyy, status -1 (all) to 4, optional recipient and
     * sender mobile numbers and transaction id ("" = no filter).
     */
    public static String getMTReport(String reqType, String fromDate, String toDate, int status, String recipientMob,
                                     String senderMob, String trnId) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><STATUS>"
                + status + "</STATUS><RMOBILENO>" + recipientMob + "</RMOBILENO><SMOBILENO>" + senderMob
                + "</SMOBILENO><TRNID>" + trnId + "</TRNID></MRREQ>";
    }
}
