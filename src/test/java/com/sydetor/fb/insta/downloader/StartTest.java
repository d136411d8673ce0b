/*
 * Launches the app and checks the home tabs, the splash shortcut and how a tab change uses two
 * values in default shared preferences. "time_show_ads" decides by elapsed time whether a change
 * takes the ad path, and "key_rate" counts the other changes toward the rate dialog. changeTab
 * drives each change the way a tap would.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start through the splash, and the home screen's tabs and page-change rules.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeWithItsThreeTabs() {
        HomeActivity home = TestSupport.launch();
        // The tabs come in a fixed order, Insta, History, Facebook, at positions 0 to 2.
        assertEquals(3, home.mTabs.getTabCount());
        assertEquals("Insta", home.mTabs.getTabAt(0).getText());
        assertEquals("History", home.mTabs.getTabAt(1).getText());
        assertEquals("Facebook", home.mTabs.getTabAt(2).getText());
    }

    @Test
    public void instaLinkExtraSkipsTheSplash() {
        // Any "insta_link" extra, here an int, makes the splash start HomeActivity and finish
        // during create, with no looper time passing.
        Intent intent = new Intent().putExtra("insta_link", 987);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).create().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pageChangeShowsTheAdWhenFiftySecondsHavePassed() {
        HomeActivity home = TestSupport.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // A stamp 60 s old is past the 50 s gap, so this change takes the ad path; key_rate
        // staying 3 shows that path does not count.
        prefs.edit().putLong("time_show_ads", System.currentTimeMillis() - 60000L).putInt("key_rate", 3).apply();
        changeTab(home, 1);
        // the stand-in has no ad, so the closed-ad listener stamps the time at once
        assertTrue(System.currentTimeMillis() - prefs.getLong("time_show_ads", 0) < 50000L);
        assertEquals(3, prefs.getInt("key_rate", 0));
    }

    @Test
    public void everyTenthCountedPageChangeOpensTheRateDialog() {
        HomeActivity home = TestSupport.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // A stamp of now keeps the ad path closed, so each change counts instead: 8 becomes 9 with
        // no dialog, then 10 opens the rate dialog.
        prefs.edit().putLong("time_show_ads", System.currentTimeMillis()).putInt("key_rate", 8).apply();
        changeTab(home, 1);
        assertEquals(9, prefs.getInt("key_rate", 0));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        changeTab(home, 0);
        assertEquals(10, prefs.getInt("key_rate", 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.rl_rate) != null);
    }

    /** Selects a tab as a tap does and draws the pager's frames until its scroll settles. */
    static void changeTab(HomeActivity home, int position) {
        // Running pending tasks first keeps earlier work from landing inside the tab change.
        shadowOf(Looper.getMainLooper()).idle();
        home.mTabs.getTabAt(position).select();
        for (int frame = 0; frame < 2; frame++) {
            // Each 400 ms frame advances the pager's scroller, and computeScroll moves the view to
            // it; two frames are enough for the scroll to settle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            home.mViewPager.computeScroll();
        }
        // The final idle runs the page-change callbacks, which read and write the preferences the
        // tests check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, home.mViewPager.getCurrentItem());
    }
}
