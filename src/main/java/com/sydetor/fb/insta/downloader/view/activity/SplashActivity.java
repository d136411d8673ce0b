/*
 * Shows a splash screen, asks for storage write permission and opens HomeActivity 2.5 seconds
 * after the user answers, whether the permission is granted or denied. An insta_link extra of 987
 * skips the splash and permission step entirely.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetor.fb.insta.downloader.R;

import app.ads.AdManager;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created with the activity on the main thread, so delayedStart runs there; onDestroy removes
     * it from this handler.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, so only an explicit 987 takes the direct path below.
        if (getIntent().getIntExtra("insta_link", 0) != 987) {
            setContentView(R.layout.activity_splash);
            // ask for storage permission, then continue either way
            TedPermission.Builder builder = TedPermission.with(this);
            // Both outcomes schedule the same delayedStart, so denying the permission only costs
            // the dialog, not the launch.
            builder.listener = new PermissionListener() {

                @Override public void onPermissionGranted() {
                    handler.postDelayed(delayedStart, 2500);
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    handler.postDelayed(delayedStart, 2500);
                }
            };
            builder.deniedMessage = getString(R.string.noti_permission);
            builder.permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
            builder.check();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Opens HomeActivity with no transition, then requests an interstitial. Its callback stores
     * time_show_ads, which HomeActivity's page listener uses for its 50-second ad cooldown.
     */
    public Runnable delayedStart = () -> {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

        // show admod
        AdManager.getInstance().showAd(() -> AppHelper.putLong(SplashActivity.this, "time_show_ads", System.currentTimeMillis()));
    };

    @Override
    public void onDestroy() {
        // Removing the pending runnable keeps a destroyed splash from launching HomeActivity
        // later.
        if (handler != null) handler.removeCallbacks(delayedStart);
        super.onDestroy();
    }
}
