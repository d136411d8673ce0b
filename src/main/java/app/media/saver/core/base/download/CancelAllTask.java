/*
 * Shares the repository's downloaderMap; each cancel only flags its Downloader, whose own threads
 * delete the partial file afterwards.
 */
package app.media.saver.core.base.download;

import app.media.saver.core.base.download.api.Downloader;

/**
 * Cancels every download in the map and empties it.
 */
public class CancelAllTask implements Runnable {

    public DownloadRepository repository;

    public CancelAllTask(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        for (Downloader downloader : repository.downloaderMap.values()) {
            downloader.cancel();
        }
        repository.downloaderMap.clear();
    }
}
