/*
 * Wraps another DownloadEngine and re-posts each callback through delivery, which
 * DownloadRepository builds as posts to a main-looper Handler. Worker threads in DownloaderImpl
 * return at once, and the wrapped engine gets the calls in the order they were posted.
 */
package app.media.saver.core.base.download.impl;

import com.media.saver.core.download.engine.DownloadEngine;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Hands each state the download threads report to the engine through delivery (the main thread).
 */
public class DownloadResponse implements DownloadEngine {

    public Executor delivery;
    public DownloadEngine engine;

    public DownloadResponse(Executor delivery, DownloadEngine engine) {
        this.delivery = delivery;
        this.engine = engine;
    }

    @Override
    public void onConnecting() {
        delivery.execute(() -> engine.onConnecting());
    }

    @Override
    public void onProgress(long finished, long total, int progress) {
        // The arguments are captured as values at call time, so later progress on the worker
        // thread does not change what the main thread receives.
        delivery.execute(() -> engine.onProgress(finished, total, progress));
    }

    @Override
    public void onCompleted(File file) {
        delivery.execute(() -> engine.onCompleted(file));
    }

    @Override
    public void onPaused() {
        delivery.execute(() -> engine.onPaused());
    }

    @Override
    public void onCanceled() {
        delivery.execute(() -> engine.onCanceled());
    }

    @Override
    public void onFailed(Exception e) {
        delivery.execute(() -> engine.onFailed(e));
    }
}
