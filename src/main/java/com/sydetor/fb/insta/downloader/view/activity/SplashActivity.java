package com.sydetor.fb.insta.downloader.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetor.fb.insta.downloader.R;

import app.ads.AdManager;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

import h.d.a.e_2;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An "insta_link" extra of 987 skips the splash screen and permission request and goes
        // straight to HomeActivity.
        if (getIntent().getIntExtra("insta_link", 0) != 987) {
            setContentView(R.layout.activity_splash);
            // ask for storage permission, then continue either way
            e_2.b builder = e_2.a(this);
            builder.a = new h.d.a.b() {

                // Both the granted and denied callbacks continue to HomeActivity after the same
                // 2500 ms delay.
                @Override public void a() {
                    handler.postDelayed(delayedStart, 2500);
                }

                @Override
                public void a(List<String> deniedPermissions) {
                    handler.postDelayed(delayedStart, 2500);
                }
            };
            builder.c_3 = getString(R.string.noti_permission);
            builder.b = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
            builder.a();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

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
        // Removing the pending Runnable stops HomeActivity from launching after the splash screen
        // is gone.
        if (handler != null) handler.removeCallbacks(delayedStart);
        super.onDestroy();
    }
}
