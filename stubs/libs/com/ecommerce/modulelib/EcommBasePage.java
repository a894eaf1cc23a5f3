// Plain stand-in for the e-commerce module (com.ecommerce.modulelib, a separate module not in this
// code): its entry opens the module's home screen.
package com.ecommerce.modulelib;

import android.app.Activity;
import android.content.Intent;

public class EcommBasePage {

    public static void startHomeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EcommHomePage.class));
    }
}
