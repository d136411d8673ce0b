package com.sydetor.fb.insta.downloader.model;

import android.provider.MediaStore;

/**
 * One saved file of the download folder; id is its MediaStore video id, or -1 when it has none.
 */
public class HistoryItem {
    public int id;
    public String title;
    public String path;
    public int width;
    public int height;
    public long duration;

    public HistoryItem(int id, String title, String path, int width, int height, long duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Example: id 12 gives "content://media/external/video/media/12".
     */
    public String getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id;
    }
}
