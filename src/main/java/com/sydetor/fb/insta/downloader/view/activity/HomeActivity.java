/*
 * Hosts the main tabbed screen and drives its rating, exit and ad prompts. initViews wires the
 * tabs to a NonSwipeableViewPager and prebuilds a bottom sheet that loads a native ad. The back
 * button, page scroll states and two flags kept through AppHelper, RATE_INSTA_FB and exit_app,
 * decide whether the user sees that close sheet or the rate dialog. Timestamps and counters kept
 * in preferences pace interstitial ads and rate prompts across launches.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.ads.AdManager;
import app.ui.TabsPagerAdapter;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.custom.NonSwipeableViewPager;
import com.sydetor.fb.insta.downloader.view.fragment.FacebookFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.internal.ads.zzadm;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

import h.c.b.b.f.a.ig2;
import h.c.b.b.f.a.la;
import h.c.b.b.f.a.of2;
import h.c.b.b.f.a.rf2;
import h.c.b.b.f.a.u4;
import h.c.b.b.f.a.xf2;

import java.util.Random;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class HomeActivity extends BaseActivity {

    /**
     * Finished whenever the pager leaves the dragging state; nothing in this class assigns it.
     */
    public ActionMode actionMode;

    public AlertDialog exitDialog;
    public BottomSheetDialog warningDialog;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tabs)
    public TabLayout mTabs;
    @BindView(R.id.view_pager)
    public NonSwipeableViewPager mViewPager;

    /**
     * Holds the last scroll state passed to PageChangeListener, not a page index.
     */
    public int currentPage;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A restored instance restarts itself with the same intent instead of reusing saved state;
        // the rest of this method still runs on the instance being finished.
        if (savedInstanceState != null) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }

         setSupportActionBar(mToolbar);

        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(tabsPagerAdapter);
        // Keeps pages within two positions of the current one attached, so the fragment at index 2
        // that onBackPressed reads stays alive while other tabs are shown.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setupWithViewPager(mViewPager);
        PageChangeListener pageChangeListener = new PageChangeListener();
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Only builds the sheet and starts its ad load; showCloseDialog displays it later.
        showWarningDialog();
    }

    /**
     * Shows the rate dialog. With typeExit 1 the app is closed once the user picks an option.
     */

    public void showExitDialog(int typeExit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_exit_app, null);
        builder.setView(v);
        Button rate = v.findViewById(R.id.rl_rate);
        Button later = v.findViewById(R.id.tv_later);
        Button exit = v.findViewById(R.id.tv_exit);

        exitDialog = builder.create();
        exitDialog.show();
        rate.setOnClickListener(v1 -> {
            // Every button sets RATE_INSTA_FB. Rate and later also set exit_app, after which
            // onBackPressed stops offering this dialog and always shows the close sheet.
            AppHelper.putBoolean(HomeActivity.this, "RATE_INSTA_FB", true);
            AppHelper.putBoolean(HomeActivity.this, "exit_app", true);
            String appName = getApplicationContext().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
            } catch (ActivityNotFoundException anfe) {
                // Used when no app handles the market scheme, so the store listing opens through
                // the http address instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
            }
            exitDialog.dismiss();
            // A back press passes 1 and the whole task closes; the scroll counter passes 2 and the
            // app stays open.
            if (typeExit == 1) finishAffinity();
        });
        later.setOnClickListener(v2 -> {
            AppHelper.putBoolean(HomeActivity.this, "RATE_INSTA_FB", true);
            AppHelper.putBoolean(HomeActivity.this, "exit_app", true);
            startActivity(new Intent(HomeActivity.this, FeedbackActivity.class));
            exitDialog.dismiss();
            if (typeExit == 1) finishAffinity();
        });
        exit.setOnClickListener(v3 -> {
            AppHelper.putBoolean(HomeActivity.this, "RATE_INSTA_FB", true);
            exitDialog.dismiss();
            if (typeExit == 1) finishAffinity();
        });
    }

    public final void showWarningDialog() {
        warningDialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_warning_close_app, null);
        warningDialog.setContentView(sheetView);
        // The sheet's parent view carries the behavior. Expanding it with a zero peek height makes
        // it open fully rather than partly.
        BottomSheetBehavior<View> mBottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetBehavior.setPeekHeight(0);

        FrameLayout mNativeAds = sheetView.findViewById(R.id.native_ads);
        TextView exit = sheetView.findViewById(R.id.tv_yes);
        exit.setOnClickListener(v3 -> {
            warningDialog.dismiss();
            finishAffinity();
        });

        // Build the native ad loader for the sheet and request one ad
        String admobAds = getString(R.string.admob_ads_native);
        AppHelper.checkNotNull(this, "context cannot be null");
        of2 adsClient = xf2.j.b;
        la adapterCreator = new la();
        ig2 adLoaderBuilder = new rf2(adsClient, this, admobAds, adapterCreator).a(this, false);

        // The ad slot stays hidden until a native ad arrives; the listener below hands the
        // container and the ad to AdManager.populateNativeAd.
        mNativeAds.setVisibility(View.GONE);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener = nativeAd -> AdManager.populateNativeAd(this, mNativeAds, nativeAd);

        try {
            // Each RemoteException here is only logged, so a failed listener or options step does
            // not stop the builder from being used.
            adLoaderBuilder.a(new u4(nativeAdLoadedListener));
        } catch (RemoteException e) {
            AppHelper.logWarning("Failed to add google native ad listener", e);
        }

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video in the native ad starts muted.
        videoOptionsBuilder.startMuted = true;
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder, null);

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.videoOptions = videoOptions;
        NativeAdOptions adOptions = adOptionsBuilder.build();

        try {
            adLoaderBuilder.a(new zzadm(adOptions));
        } catch (RemoteException e) {
            AppHelper.logWarning("Failed to specify native ad options", e);
        }

        AdLoader adLoader;
        try {
            adLoader = new AdLoader(this, adLoaderBuilder.E0());
        } catch (RemoteException e) {
            AppHelper.logError("Failed to build AdLoader.", e);
            adLoader = null;
        }
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public final void showCloseDialog() {
        // The sheet is built once in initViews and reused; the else branch only runs after
        // onDestroy has cleared it.
        if (warningDialog != null) warningDialog.show();
        else {
            showWarningDialog();
            exitDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Page 2 is the Facebook tab.
        if (mViewPager.getCurrentItem() == 2) {
            // The lookup assumes the adapter tags pages as android:switcher:<pager id>:<position>.
            // If no fragment matches, back falls through to the dialogs.
            FacebookFragment fragment = (FacebookFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 2);
            // Back first walks the Facebook page's web history and only prompts to leave when
            // there is none.
            if (fragment != null && fragment.mWebView != null && fragment.mWebView.canGoBack()) {
                fragment.mWebView.goBack();
            } else if (!AppHelper.getBoolean(this, "exit_app")) {
                // nextInt(2) returns 0 or 1, so the modulo leaves it unchanged. Until exit_app is
                // set, each dialog is picked about half the time.
                int i = (new Random().nextInt(2)) % 2;
                if (i == 0) {
                    showCloseDialog();
                } else {
                    showExitDialog(1);
                }
            } else showCloseDialog();
        } else if (!AppHelper.getBoolean(this, "exit_app")) {
            int i = (new Random().nextInt(2)) % 2;
            if (i == 0) {
                showCloseDialog();
            } else {
                showExitDialog(1);
            }
        } else showCloseDialog();
    }

    /**
     * On each scroll state other than settling, either shows an interstitial or advances a
     * rate-prompt counter, then records the state.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Any non-dragging state, idle or settling, ends an open action mode.
            if (state != ViewPager.SCROLL_STATE_DRAGGING && actionMode != null) {
                actionMode.finish();
            }
            if (state != ViewPager.SCROLL_STATE_SETTLING) {
                // show admod
                if (System.currentTimeMillis() - AppHelper.getLong(HomeActivity.this, "time_show_ads")
                    >= 50000L) {
                    // Reached when at least 50000 ms (50 seconds) have passed since time_show_ads.
                    // The timestamp is only refreshed from the showAd callback, so the cooldown
                    // restarts when AdManager invokes it.
                    AdManager.getInstance()
                        .showAd(() -> AppHelper.putLong(HomeActivity.this, "time_show_ads", System.currentTimeMillis()));
                } else {
                    // Inside the cooldown, the key_rate counter in default preferences goes up by
                    // one instead, starting from 0 when unset.
                    int x = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).getInt("key_rate", 0) + 1;
                    PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().putInt("key_rate", x).apply();
                    // Every tenth increment opens the rate dialog without closing the app. For
                    // example, 9 becomes 10 and 10 % 10 is 0, while 11 through 19 do not trigger
                    // it.
                    if (x > 0 && x % 10 == 0) {
                        showExitDialog(2);
                    }
                }
            }
            currentPage = state;
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed so their windows do not outlive the activity. RATE_INSTA_FB
        // is reset while exit_app is left set.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        AppHelper.putBoolean(HomeActivity.this, "RATE_INSTA_FB", false);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }
}
