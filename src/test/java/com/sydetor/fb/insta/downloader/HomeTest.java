/*
 * Drives HomeActivity's back press and checks which dialog, intent or web view step it leads to.
 * Each test launches the app, sets or leaves the shared "exit_app" flag before pressing back, and
 * then inspects the latest dialog, the next started activity or the web view's shadow.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The back press opens the close sheet or the rate dialog; on the Facebook tab it goes
 * back in the web view first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void backWithExitAppSetOpensTheCloseSheetWhoseYesEndsTheApp() {
        HomeActivity home = TestSupport.launch();
        AppHelper.putBoolean(home, "exit_app", true);
        home.onBackPressed();
        // The cast holds only because "exit_app" is true, which makes the back press show the
        // bottom sheet and not the rate dialog.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping tv_yes must both dismiss the sheet and finish the activity; the two asserts
        // check each effect separately.
        sheet.findViewById(R.id.tv_yes).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogOnBackSendsTheStoreIntent() {
        HomeActivity home = TestSupport.launch();
        AlertDialog rate = null;
        // exit_app unset: each back picks the close sheet or the rate dialog at random
        for (int i = 0; i < 40 && rate == null; i++) {
            // The loop stops once the rate dialog shows, and 40 tries bound the random choice;
            // each miss dismisses the close sheet so the next press starts with no dialog up.
            home.onBackPressed();
            // exitDialog stays null until the activity first builds the rate dialog, hence the
            // null check before isShowing.
            if (home.exitDialog != null && home.exitDialog.isShowing()) rate = home.exitDialog;
            else home.warningDialog.dismiss();
        }
        // Rating must open this package's store page, set "exit_app" so the random choice is
        // skipped from then on, and finish the activity.
        rate.findViewById(R.id.rl_rate).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sydetor.fb.insta.downloader", store.getDataString());
        assertTrue(AppHelper.getBoolean(home, "exit_app"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnTheFacebookTabGoesBackInTheWebViewWhileItHasHistory() {
        HomeActivity home = TestSupport.launch();
        AppHelper.putBoolean(home, "exit_app", true);
        WebView web = FacebookTest.facebookTab(home).mWebView;
        // two pages visited (Robolectric's web view keeps no history of its own)
        shadowOf(web).pushEntryToHistory("https://m.facebook.com/");
        shadowOf(web).pushEntryToHistory("https://m.facebook.com/watch");
        // With two history entries the web view can go back, so the press steps back there and
        // raises no sheet; that step leaves one entry, so canGoBack turns false.
        home.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(home.warningDialog.isShowing());
        // The second press finds no history, so the go-back count stays 1 and the close sheet
        // shows instead.
        home.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(home.warningDialog.isShowing());
    }
}
