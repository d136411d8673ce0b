package com.sydetor.fb.insta.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.media.saver.core.base.download.DownloadRepository;

import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.activity.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Helpers the tests share: running the app's own start and waiting for background work.
 */
public final class TestSupport {

    /**
     * Starts the launcher activity, lets the 2.5 s splash pass and starts the activity it opens.
     */
    public static HomeActivity launch() {
        retrofitAsOnAndroid();
        // the process-wide download repository must not outlive a test's app
        DownloadRepository.instance = null;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /**
     * Retrofit picks its Android platform (callbacks on the main thread) by the VM's name, which
     * the host lacks; its platform is set once per sandbox, at its first use.
     */
    static void retrofitAsOnAndroid() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main looper until the condition holds, while background threads work.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
