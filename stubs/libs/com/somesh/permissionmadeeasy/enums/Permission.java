// Stand-in for permissionmadeeasy (not served by any registry): the permission groups the app asks for.
package com.somesh.permissionmadeeasy.enums;

import android.Manifest;

public enum Permission {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(Manifest.permission.CAMERA);

    private final String[] manifestPermissions;

    Permission(String... manifestPermissions) {
        this.manifestPermissions = manifestPermissions;
    }

    public String[] getManifestPermissions() {
        return manifestPermissions;
    }
}
