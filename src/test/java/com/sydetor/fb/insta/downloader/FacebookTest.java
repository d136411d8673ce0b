/*
 * Launches HomeActivity, switches to the Facebook tab and feeds its WebViewClient a video_redirect
 * link whose src holds the encoded video URL. The client is expected to take over the link and
 * show an options dialog with four list entries. Each test taps one entry through tap(), which
 * clicks the row, runs the main looper and checks that the dialog closed. The test then inspects
 * what was started: a DownloadService intent, a chooser around a video VIEW intent, or a chooser
 * around a SEND intent carrying the link. A link that only ends in .mp4 is left for the WebView to
 * load.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.download.model.DownloadItem;

import com.sydetor.fb.insta.downloader.service.DownloadService;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.fragment.FacebookFragment;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * A tapped Facebook video link opens the options dialog: download, play, share.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * The video URL inside the redirect; comparing against it shows the src parameter was decoded.
     */
    static final String VIDEO = "https://video.xx.fbcdn.net/v/t42/clip.mp4?oh=1";

    Application app = RuntimeEnvironment.getApplication();
    HomeActivity home;
    AlertDialog options;

    @Before
    public void tapAVideoLink() throws Exception {
        home = TestSupport.launch();
        WebView web = facebookTab(home).mWebView;
        String link = "https://m.facebook.com/video_redirect/?src=" + URLEncoder.encode(VIDEO, "UTF-8") + "&source=media_collage&id=1";
        // True means the client consumed the link instead of letting the page load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        assertEquals(4, options.getListView().getAdapter().getCount());
    }

    @Test
    public void downloadStartsTheServiceForTheVideoWhenStorageIsGranted() {
        // Storage is granted before the tap, as the test name requires.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so services started at launch are not taken for the download's.
        shadowOf(app).clearStartedServices();
        tap(0);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(VIDEO, ((DownloadItem) start.getSerializableExtra(DownloadService.EXTRA_DOWNLOAD_INFO)).url);
    }

    @Test
    public void playOffersAChooserOfVideoPlayers() throws Exception {
        ComponentName player = new ComponentName("org.player", "org.player.PlayerActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addDataType("video/*");
        pm.addIntentFilterForActivity(player, filter);
        tap(1);
        // The chooser was started from the activity, so it is read from the activity's shadow.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(VIDEO), view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void shareSendsTheVideoLink() {
        tap(2);
        // The share tap also wraps its intent in a chooser; the SEND intent is its EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(VIDEO, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anMp4LinkWithoutTheVideoSourceLoadsAsAPage() {
        WebView web = facebookTab(home).mWebView;
        // Has .mp4 but neither the video_redirect path nor a src parameter, so the client returns
        // false.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.facebook.com/story.mp4?id=1"));
    }

    void tap(int position) {
        ListView list = options.getListView();
        // getView builds the row the click is reported for; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the click and dismissal work posted to the main looper before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(options.isShowing());
    }

    /** Opens the Facebook tab and returns its fragment. */
    static FacebookFragment facebookTab(HomeActivity home) {
        // Tab 2 holds the Facebook fragment, which is looked up only after the tab change.
        StartTest.changeTab(home, 2);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FacebookFragment) return (FacebookFragment) f;
        }
        throw new AssertionError("no Facebook tab");
    }
}
