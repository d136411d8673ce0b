/*
 * Gson model of one child media item: whether it is video, its video url, its display url and a
 * list of sized display thumbnails.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaNode{
    @SerializedName("is_video")
    public boolean isVideo;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("display_url")
    public String url;

    @SerializedName("display_resources")
    public ArrayList<ThumbResource> thumbList;
}
