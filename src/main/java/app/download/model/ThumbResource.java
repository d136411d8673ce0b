/*
 * Gson model of one display resource, keeping only its src url.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

public class ThumbResource {
    @SerializedName("src")
    public String urlThumb;
}
