/*
 * Gson model holding the shortcode_media object under the graphql root.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

public class ShortCodeWrapper {
    @SerializedName("shortcode_media")
    public ShortCodeMedia mShortCodeMedia;
}
