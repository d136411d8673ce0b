package app.media.saver.core.base.download;

import java.io.File;

/**
 * One download: the URL, the folder and the name the file is written under while it downloads. The
 * size fields are filled only for requests rebuilt from stored parts (DownloadRepository.getDownloads).
 */
public class DownloadRequest {

    public String url;
    public File dir;
    public String name;
    public long size, downloadedSize;
    public int progress;

    /**
     * description, scannable and mimeType are taken for the callers' signature and not used: the
     * finished file is always handed to the media scanner.
     */
    public DownloadRequest(String url, File dir, String name, String description, boolean scannable, String mimeType) {
        this.url = url;
        this.dir = dir;
        this.name = name;
    }
}
