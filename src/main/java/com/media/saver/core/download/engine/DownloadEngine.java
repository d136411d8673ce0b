package com.media.saver.core.download.engine;

import java.io.File;

/**
 * The states of one download, each called on the main thread (DownloadResponse delivers them).
 */
public interface DownloadEngine {

    void onConnecting();

    /**
     * finished and total are bytes; progress is finished as a whole percentage of total.
     */
    void onProgress(long finished, long total, int progress);

    /**
     * file is the finished file under its final name.
     */
    void onCompleted(File file);

    void onPaused();

    void onCanceled();

    void onFailed(Exception e);
}
