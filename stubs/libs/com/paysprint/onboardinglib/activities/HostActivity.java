// Plain stand-in for the onboarding SDK's HostActivity (not served by any registry): not the real onboarding,
// it checks the launch extras and returns the result extras status / response / message at once.
package com.paysprint.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String missing = "";
        for (String key : new String[]{"pId", "pApiKey", "mCode", "mobile"}) {
            if (TextUtils.isEmpty(in.getStringExtra(key))) {
                missing += (missing.isEmpty() ? "" : ", ") + key;
            }
        }
        Intent result = new Intent();
        result.putExtra("status", missing.isEmpty());
        result.putExtra("response", missing.isEmpty() ? 200 : 400);
        result.putExtra("message", missing.isEmpty()
                ? "Merchant " + in.getStringExtra("mCode") + " onboarded" : "Missing " + missing);
        setResult(RESULT_OK, result);
        finish();
    }
}
