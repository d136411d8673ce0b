/*
 * Gson model for one entry of an edges list, holding its node.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

public class EdgeNode{
    @SerializedName("node")
    public MediaNode node;
}
