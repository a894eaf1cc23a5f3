// Stand-in for permissionmadeeasy (not served by any registry): asks for the permissions of the chosen
// groups; when all are held already the listener hears so at once, otherwise the system asks the user
// (after the rationale, when the system says one is due) and the result reaches the activity.
package com.somesh.permissionmadeeasy.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionHelper {
    private final Setup setup;

    private PermissionHelper(Setup setup) {
        this.setup = setup;
    }

    public static Setup Builder() {
        return new Setup();
    }

    public static Setup Buildernew() {
        return Builder();
    }

    public void requestPermissions() {
        ArrayList<String> asked = new ArrayList<>();
        for (Permission p : setup.permissions) {
            asked.addAll(Arrays.asList(p.getManifestPermissions()));
        }
        ArrayList<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String p : asked) {
            if (ActivityCompat.checkSelfPermission(setup.activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(setup.activity, p);
            }
        }
        if (missing.isEmpty()) {
            setup.listener.onPermissionsGranted(setup.requestCode, asked);
            return;
        }
        final String[] ask = missing.toArray(new String[0]);
        if (rationale && setup.rationale != null) {
            new AlertDialog.Builder(setup.activity).setMessage(setup.rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(setup.activity, ask, setup.requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(setup.activity, ask, setup.requestCode);
        }
    }

    public static class Setup {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private Permission[] permissions = new Permission[0];
        private String rationale;

        public Setup with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Setup requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Setup setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Setup askFor(Permission... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Setup rationalMessage(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
