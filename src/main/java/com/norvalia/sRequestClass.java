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
}
