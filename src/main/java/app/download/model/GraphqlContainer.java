/*
 * Gson root model whose graphql key holds the shortcode media wrapper.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

public class GraphqlContainer {
    @SerializedName("graphql")
    public ShortCodeWrapper graphql;
}
