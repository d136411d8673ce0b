// Stand-in for TedPermission, the runtime-permission library the app was built with, which cannot be had here: no registry here serves it.
package com.gun0912.tedpermission;

import java.util.List;

/** The permission request's outcome. */
public interface PermissionListener {

    /** All permissions are granted. */
    void onPermissionGranted();

    /** Some permissions are denied. */
    void onPermissionDenied(List<String> deniedPermissions);
}
