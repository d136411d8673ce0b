/*
 * Exercises InstaFragment end to end: each test seeds WebStub with posts and media files, may
 * store a login cookie with its timestamp, launches HomeActivity and taps the fragment's buttons.
 * It then asserts on views, toasts, recorded HTTP requests and started services or activities.
 * check() is the shared path: it types a link, taps Check and pumps the main looper until a new
 * request has been seen and the progress dialog is gone, so the asserts that follow see a finished
 * load. login() runs before open() in the tests that need it, because the fragment reads the
 * stored cookie when it fetches.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.sydetor.fb.insta.downloader.service.DownloadService;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.activity.WebLoginActivity;
import com.sydetor.fb.insta.downloader.view.fragment.InstaFragment;

import app.di.FileSizeFormatter;
import app.download.model.DownloadItem;
import com.sydetor.fb.insta.downloader.utils.AppHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webstub.WebStub;

/**
 * The Insta screen's paste, check, web login, pager, save and repost, through its buttons,
 * against the web stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaTest {

    /**
     * The shortcode "two" matches the two media files seeded in setUp; the query string must be
     * dropped, since the recorded fetch is "/p/two/?__a=1".
     */
    static final String LINK = "https://www.instagram.com/p/two/?x=1";
    HomeActivity home;
    InstaFragment insta;

    @Before
    public void setUp() throws Exception {
        // reset clears the requests and items left by earlier tests, since the server keeps
        // running across them.
        WebStub.start();
        WebStub.reset();
        // The image is put before the video for post "two", and the pager shows them in that
        // order: item 0 saves an image and item 1 a video.
        WebStub.put("two", "a.jpg", new byte[]{1});
        WebStub.put("two", "b.mp4", new byte[]{2});
        WebStub.put("one", "c.mp4", new byte[]{3});
    }

    void open() {
        home = TestSupport.launch();
        // get() throws if the home screen holds no InstaFragment, which fails the test at once.
        insta = (InstaFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InstaFragment).findFirst().get();
    }

    void login() {
        // The cookie string is stored as is and later sent unchanged as the request cookie, which
        // the lastCookie asserts compare.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KEY_LOGIN", "ds_user_id=7; sessionid=s1").apply();
        // A fresh timestamp keeps the login from counting as expired; the expired-login test
        // stamps an old one instead.
        AppHelper.putLong(RuntimeEnvironment.getApplication(), "TIME_RESET_LOGIN", System.currentTimeMillis());
    }

    /** Taps a view, then lets the click guard's posted reset run. */
    void click(int id) {
        insta.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void check(String link) {
        insta.edtUrl.setText(link);
        // Counting requests before the tap lets the wait tell a new fetch from earlier ones, so
        // checking the same link twice still waits for the second load.
        int fetches = WebStub.requests().size();
        click(R.id.btn_check);
        // Both conditions are needed: the count can rise before the answer is handled, and the
        // dialog is already hidden before the tap.
        TestSupport.waitFor(() -> WebStub.requests().size() > fetches && !insta.progressDialog.isShowing());
    }

    @Test
    public void sidecarFillsThePagerAndTheArrowsFollowThePage() {
        login();
        open();
        check(LINK);
        assertTrue(WebStub.requests().contains("GET www.instagram.com/p/two/?__a=1"));
        assertEquals("ds_user_id=7; sessionid=s1", WebStub.lastCookie());
        // The sidecar's two children give two pages; on page 0 only the next arrow shows and the
        // save label follows the image item.
        assertEquals(2, insta.adapter.getCount());
        assertEquals(View.VISIBLE, insta.mViewMain.getVisibility());
        assertEquals(View.GONE, insta.mHowTo.getVisibility());
        assertEquals(View.VISIBLE, insta.ivNext.getVisibility());
        assertEquals(home.getString(R.string.save_image), insta.btnSave.getText().toString());
        // Moving to the last page shows the back arrow, hides the next one and switches the label
        // to the video's.
        click(R.id.iv_next);
        assertEquals(1, insta.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, insta.ivPrev.getVisibility());
        assertEquals(View.GONE, insta.ivNext.getVisibility());
        assertEquals(home.getString(R.string.save_video), insta.btnSave.getText().toString());
        click(R.id.iv_prev);
        assertEquals(0, insta.mViewPager.getCurrentItem());
        click(R.id.iv_next);
        // a post loaded again opens on its first item, with the arrows for it
        check(LINK);
        // The back arrow hides even though the pager was left on page 1 before the reload.
        assertEquals(View.GONE, insta.ivPrev.getVisibility());
        click(R.id.iv_next);
        assertEquals(1, insta.mViewPager.getCurrentItem());
    }

    @Test
    public void singleVideoShowsSaveVideoAndNoArrows() {
        login();
        open();
        // a link with no query string is a post link too
        check("https://www.instagram.com/p/one/");
        // A link with a trailing slash and no query maps to the same "?__a=1" fetch.
        assertTrue(WebStub.requests().contains("GET www.instagram.com/p/one/?__a=1"));
        assertEquals(1, insta.adapter.getCount());
        assertEquals(home.getString(R.string.save_video), insta.btnSave.getText().toString());
        // A single item leaves no other page, so both arrows stay hidden.
        assertEquals(View.GONE, insta.ivNext.getVisibility());
        assertEquals(View.GONE, insta.ivPrev.getVisibility());
    }

    @Test
    public void aFailedFetchOrAPostWithNoItemsShowsTheHowTo() {
        login();
        // a link whose answer is a web page, not the post's JSON, and a post with no items
        WebStub.put(null, "page/", "<html>login</html>".getBytes());
        WebStub.put(null, "empty/", "{\"graphql\":{\"shortcode_media\":{\"edge_sidecar_to_children\":{\"edges\":[]}}}}".getBytes());
        open();
        for (String link : new String[]{"https://www.instagram.com/media/page/?x=1", "https://www.instagram.com/media/empty/?x=1"}) {
            // Loading a good post first proves that the failed link hides the pager, instead of
            // the screen never leaving its start state.
            check(LINK);
            check(link);
            assertEquals(View.VISIBLE, insta.mHowTo.getVisibility());
            assertEquals(View.GONE, insta.mViewMain.getVisibility());
        }
    }

    @Test
    public void anErrorAnswerKeepsThePostOnScreenToSave() {
        login();
        open();
        check(LINK);
        click(R.id.iv_next);
        // No item is seeded for "gone"; after its answer the earlier post stays visible, still on
        // its second page.
        check("https://www.instagram.com/p/gone/?x=1");
        assertEquals(View.VISIBLE, insta.mViewMain.getVisibility());
        // Clearing the services started at app start lets startedDownload read the one that Save
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_save);
        // Save takes the page the pager was left on, b.mp4, and not the first item.
        assertEquals(WebStub.MEDIA + "b.mp4", startedDownload());
    }

    @Test
    public void aForeignLinkOrNoNetworkIsRefusedWithoutAFetch() {
        login();
        open();
        // A host other than Instagram is refused with url_invalid, and the how-to stays visible.
        insta.edtUrl.setText("https://example.com/p/two/?x=1");
        click(R.id.btn_check);
        assertEquals(home.getString(R.string.url_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, insta.mHowTo.getVisibility());
        // A null active network makes the app report no connection; the empty request log proves
        // neither check fetched anything.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        insta.edtUrl.setText(LINK);
        click(R.id.btn_check);
        assertEquals(home.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertTrue(WebStub.requests().isEmpty());
    }

    @Test
    public void withoutLoginTheDialogLeadsToWebLoginAndTheLinkIsCheckedAgain() {
        open();
        insta.edtUrl.setText(LINK);
        click(R.id.btn_check);
        // With no stored KEY_LOGIN, Check shows the login dialog and does not fetch.
        assertTrue(insta.loginDialog.isShowing());
        assertTrue(WebStub.requests().isEmpty());
        insta.loginDialog.findViewById(R.id.btnLogin).performClick();
        // The web login is started for a result, which the home activity is later handed back at
        // the end of this test.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(WebLoginActivity.class.getName(), intent.getComponent().getClassName());

        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
        String page = "https://www.instagram.com/";
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(page, "sessionid=s2");
        cookies.setCookie(page, "ds_user_id=8");
        // Two cookies are not enough to end the login; only once csrftoken is also set does the
        // next finished page close the activity with RESULT_OK.
        shadowOf(web.mWebView).getWebViewClient().onPageFinished(web.mWebView, page);
        assertFalse(web.isFinishing());
        cookies.setCookie(page, "csrftoken=t");
        shadowOf(web.mWebView).getWebViewClient().onPageFinished(web.mWebView, page);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Only ds_user_id and sessionid are kept, in that order, and csrftoken is left out of the
        // stored login.
        assertEquals("ds_user_id=8; sessionid=s2",
                PreferenceManager.getDefaultSharedPreferences(web).getString("KEY_LOGIN", ""));
        assertTrue(System.currentTimeMillis() - AppHelper.getLong(web, "TIME_RESET_LOGIN") < 5000);

        // Handing RESULT_OK back makes the fragment check the typed link again, which loads the
        // two-item post with the new cookie.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> insta.adapter.getCount() == 2);
        assertFalse(insta.loginDialog != null && insta.loginDialog.isShowing());
        assertEquals("ds_user_id=8; sessionid=s2", WebStub.lastCookie());
    }

    @Test
    public void anExpiredLoginWarnsAndAsksToLogIn() {
        login();
        // The timestamp is moved far enough into the past that Check treats the login as expired:
        // it warns, shows the dialog and makes no request.
        AppHelper.putLong(RuntimeEnvironment.getApplication(), "TIME_RESET_LOGIN", System.currentTimeMillis() - 1728000001L);
        open();
        insta.edtUrl.setText(LINK);
        click(R.id.btn_check);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("expired"));
        assertTrue(insta.loginDialog.isShowing());
        assertTrue(WebStub.requests().isEmpty());
    }

    @Test
    public void saveDownloadsTheCurrentItemOnceItsFileIsAbsent() throws Exception {
        login();
        open();
        check(LINK);
        click(R.id.iv_next);
        String url = WebStub.MEDIA + "b.mp4";
        // the app's start also starts the clipboard watcher
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // With the permission denied, the check reports failure at once, so Save shows
        // noti_permission and starts no service.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_save);
        assertEquals(home.getString(R.string.noti_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same tap starts the download of the current page's
        // video.
        click(R.id.btn_save);
        assertEquals(url, startedDownload());
        // remembered permission: the ad (none in the stand-in) comes first, then the download
        click(R.id.btn_save);
        assertEquals(url, startedDownload());
        // The second Save stamps time_ads_download when it goes through the ad path.
        assertTrue(System.currentTimeMillis() - AppHelper.getLong(home, "time_ads_download") < 5000);

        // createNewFile returns true only if the file was absent, so this also proves no earlier
        // save wrote it. A file under the name guessed from the URL then makes Save report
        // file_downloaded and start nothing.
        assertTrue(new File(FileSizeFormatter.getDownloadDir(home), URLUtil.guessFileName(url, null, null)).createNewFile());
        click(R.id.btn_save);
        assertEquals(home.getString(R.string.file_downloaded), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    String startedDownload() {
        // Each call takes the next started service intent, so two calls in a row check two
        // separate starts.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sydetor.fb.insta.downloader:action_download", started.getAction());
        // The download's URL travels as the url field of the serialized DownloadItem extra.
        return ((DownloadItem) started.getSerializableExtra(DownloadService.EXTRA_DOWNLOAD_INFO)).url;
    }

    @Test
    public void aLinkOnTheClipboardIsLoadedAtStartAndPasteFillsTheField() {
        login();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", LINK));
        open();
        // At open, the clipboard's link is copied into the field and loaded without a tap, which
        // the wait for two pages shows.
        assertEquals(LINK, insta.edtUrl.getText().toString());
        TestSupport.waitFor(() -> insta.adapter.getCount() == 2);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/one/"));
        click(R.id.btn_paste);
        assertEquals("https://www.instagram.com/p/one/", insta.edtUrl.getText().toString());
        // a clip with no text, such as a copied image, empties the field
        clipboard.setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/external/images/media/1")));
        click(R.id.btn_paste);
        assertEquals("", insta.edtUrl.getText().toString());
    }

    @Test
    public void repostSharesTheItemOnScreenAndANewPostStartsAtItsFirst() {
        login();
        open();
        check(LINK);
        click(R.id.iv_next);
        // Repost shares the page on screen, here the second item's video URL.
        assertEquals(WebStub.MEDIA + "b.mp4", reposted());
        check("https://www.instagram.com/p/one/?x=1");
        // A newly checked post resets the pager to page 0, so repost then shares c.mp4.
        assertEquals(0, insta.mViewPager.getCurrentItem());
        assertEquals(WebStub.MEDIA + "c.mp4", reposted());
    }

    String reposted() {
        click(R.id.btn_repost);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is read from the intent wrapped inside the chooser, not from the chooser
        // itself.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
