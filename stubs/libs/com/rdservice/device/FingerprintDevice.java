// Plain stand-in for a fingerprint RD-service device's app (UIDAI RD service, not served by any registry):
// answers the INFO intent with DEVICE_INFO / RD_SERVICE_INFO (ready) and the CAPTURE intent with PID_DATA.
package com.rdservice.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FingerprintDevice extends Activity {
    static final String DEVICE = "<DeviceInfo dpId=\"STANDIN.FP\" rdsId=\"STANDIN.FP.001\" rdsVer=\"1.0\""
            + " mi=\"FP-STANDIN\" mc=\"\" dc=\"0f1e2d3c\"><additional_info><Param name=\"srno\" value=\"SN0001\"/>"
            + "</additional_info></DeviceInfo>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent reply = new Intent();
        if ("in.gov.uidai.rdservice.fp.INFO".equals(in.getAction())) {
            reply.putExtra("DEVICE_INFO", DEVICE);
            reply.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Stand-in fingerprint device\">"
                    + "<Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/>"
                    + "<Interface id=\"INFO\" path=\"in.gov.uidai.rdservice.fp.INFO\"/></RDService>");
        } else {
            String options = in.getStringExtra("PID_OPTIONS");
            // The stub only checks that PID_OPTIONS contains a PidOptions tag, and it answers with
            // fixed capture values and a fixed device block. A real RD service captures the
            // fingerprint and returns encrypted biometric data.
            boolean ok = options != null && options.contains("<PidOptions");
            reply.putExtra("PID_DATA", "<PidData><Resp errCode=\"" + (ok ? "0" : "710") + "\" errInfo=\""
                    + (ok ? "Capture Success" : "Invalid PidOptions") + "\" fCount=\"" + (ok ? 1 : 0)
                    + "\" fType=\"2\" nmPoints=\"38\" qScore=\"76\"/>" + DEVICE
                    + "<Skey ci=\"20250101\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>");
        }
        setResult(RESULT_OK, reply);
        finish();
    }
}
