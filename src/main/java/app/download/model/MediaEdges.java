/*
 * Gson model for an edges array, each entry wrapping one media node.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaEdges {
    @SerializedName("edges")
    public ArrayList<EdgeNode> edgesList;
}
