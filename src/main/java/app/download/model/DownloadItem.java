/*
 * Holds the state of one download for display and storage: its url, progress text, directory, file
 * name, percent progress, numeric status code and total size. An item is built from a bare url,
 * left empty, or copied from a DownloadRequest snapshot. Equality and hashing both use url,
 * progress, status, size and name. Because of this, the hash of an item changes whenever its
 * progress or status is updated.
 */
package app.download.model;

import android.webkit.URLUtil;

import app.media.saver.core.base.download.DownloadRequest;
import app.di.FileSizeFormatter;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    public String url, downloadPerSize, dir, name;
    public int progress, status;
    public long size;

    public DownloadItem(String url) {
        this.url = url;
        // Guesses the file name from the url alone, since no content disposition or mime type is
        // passed.
        this.name = URLUtil.guessFileName(url, null, null);
    }

    public DownloadItem() {

    }

    public DownloadItem(DownloadRequest downloadRequest) {
        this.url = downloadRequest.url;
        this.progress = downloadRequest.progress;
        // Builds the text from the downloaded byte count and the total byte count.
        this.downloadPerSize = FileSizeFormatter.format(downloadRequest.downloadedSize, downloadRequest.size);
        // Status 4 is the code NotificationDownloader sets when a download is paused.
        this.status = 4;
        this.size = downloadRequest.size;
        this.name = downloadRequest.name;
        if (downloadRequest.dir != null)
            this.dir = downloadRequest.dir.getAbsolutePath();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Compares exact classes, so a subclass instance is never equal to a DownloadItem.
        if (DownloadItem.class != o.getClass())
            return false;

        DownloadItem other = (DownloadItem) o;

        if (!url.equals(other.url)) return false;
        if (progress != other.progress) return false;
        if (status != other.status) return false;
        if (size != other.size) return false;
        if (name == null)
            return other.name == null;
        return name.equals(other.name);
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + progress;
        result = 31 * result + status;
        // Folds the 64-bit size into an int by XORing its high and low halves.
        result = 31 * result + (int) (size ^ (size >>> 32));
        return 31 * result + (name != null ? name.hashCode() : 0);
    }
}
