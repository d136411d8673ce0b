/*
 * Checks under Robolectric that launching the app starts the InstaClipBoard service. Once that
 * service is created and started, an Instagram post link put on the system clipboard starts
 * SplashActivity. Other text, or a link copied after the service is destroyed, starts no activity.
 * Both tests read started services and activities from the application's shadow queues, and copy()
 * writes through the real ClipboardManager so the service sees a primary-clip change.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.sydetor.fb.insta.downloader.service.InstaClipBoard;
import com.sydetor.fb.insta.downloader.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The clipboard watcher the app starts brings the app to the front for an Instagram link.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppStartsTheWatcherWhichBringsItBackForAnInstagramLink() {
        TestSupport.launch();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(InstaClipBoard.class.getName(), start.getComponent().getClassName());
        // The service is built from the very intent the launch sent and given a start command, so
        // it is running before the link is copied.
        Robolectric.buildService(InstaClipBoard.class, start).create().startCommand(0, 1);
        copy("https://www.instagram.com/p/B1x2y3z/?igshid=abc");
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(987, launch.getIntExtra("insta_link", 0));
    }

    @Test
    public void otherTextOrAStoppedWatcherStartsNothing() {
        // Only created, never started; a Facebook link copied now must still start nothing.
        ServiceController<InstaClipBoard> watcher = Robolectric.buildService(InstaClipBoard.class).create();
        copy("https://www.facebook.com/watch");
        assertNull(shadowOf(app).getNextStartedActivity());
        // After destroy the same kind of Instagram link must start nothing, so the watcher must
        // stop reacting to the clipboard once destroyed.
        watcher.destroy();
        copy("https://www.instagram.com/p/B1x2y3z/");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }
}
