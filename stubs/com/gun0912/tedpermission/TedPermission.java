// Stand-in for TedPermission, the runtime-permission library the app was built with, which cannot be had here: no registry here serves it.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests, checked at once: no dialog is shown. */
public class TedPermission {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** A permission request. */
    public static class Builder {

        public final Activity activity;
        public PermissionListener listener;
        public String[] permissions;
        public String deniedMessage;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void check() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                Toast.makeText(activity, deniedMessage, Toast.LENGTH_SHORT).show();
                listener.onPermissionDenied(denied);
            }
        }
    }
}
