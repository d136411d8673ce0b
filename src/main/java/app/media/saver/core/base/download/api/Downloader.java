package app.media.saver.core.base.download.api;

/**
 * One live download task, kept in DownloadRepository.downloaderMap under its key.
 */
public interface Downloader {

    void start();

    /**
     * Stops the parts and keeps the partial file and the stored parts, so a new start resumes.
     */
    void pause();

    /**
     * Stops the parts and deletes the partial file and the stored parts.
     */
    void cancel();

    /**
     * True while connecting or downloading.
     */
    boolean isRunning();
}
