/*
 * Carries one DownloadItem as an event-bus message about its state.
 */
package app.download.model;

public class DownloadItemEvent {

    public DownloadItem mDownloadItem;

    public DownloadItemEvent(DownloadItem mDownloadItem) {
        this.mDownloadItem = mDownloadItem;
    }

}
