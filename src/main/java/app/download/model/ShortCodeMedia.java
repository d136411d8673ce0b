/*
 * Gson model of a post's media: whether it is video, its video url, display url and thumbnail url,
 * its sized display resources, and the child edges found under edge_sidecar_to_children.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShortCodeMedia{
    @SerializedName("is_video")
    public boolean isVideo;

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("display_url")
    public String displayUrl;

    @SerializedName("thumbnail_src")
    public String srcThumb;

    @SerializedName("display_resources")
    public ArrayList<ThumbResource> thumbList;

    /**
     * Gson leaves this null when the JSON has no such key.
     */
    @SerializedName("edge_sidecar_to_children")
    public MediaEdges mEdgeSidecarToChildren;
}
