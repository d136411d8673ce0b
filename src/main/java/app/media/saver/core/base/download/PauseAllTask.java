package app.media.saver.core.base.download;

import app.media.saver.core.base.download.api.Downloader;

/**
 * Pauses every running download and empties the map, so a later download intent starts afresh.
 */
public class PauseAllTask implements Runnable {

    public DownloadRepository repository;

    public PauseAllTask(DownloadRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        for (Downloader downloader : repository.downloaderMap.values()) {
            if (downloader.isRunning()) {
                downloader.pause();
            }
        }
        repository.downloaderMap.clear();
    }
}
