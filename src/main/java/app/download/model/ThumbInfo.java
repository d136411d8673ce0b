/*
 * Holds one media entry for display: its url, its thumbnail url, and whether it is video.
 */
package app.download.model;

public class ThumbInfo {

    public String url, thumb;
    public boolean isVideo;

    public ThumbInfo(boolean isVideo, String url, String thumb) {
        this.isVideo = isVideo;
        this.url = url;
        this.thumb = thumb;
    }

}
