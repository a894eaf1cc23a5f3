// Stand-in for permissionmadeeasy (not served by any registry): the result callback of PermissionHelper.
package com.somesh.permissionmadeeasy.intefaces;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList);

    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList);
}
