/*
 * Retrofit GET with query __a=1 that sends the given cookie header and parses the reply into
 * GraphqlContainer.
 */
package app.network;

import app.download.model.GraphqlContainer;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;


public interface InstagramApi {
    @GET("?__a=1")
    Call<GraphqlContainer> fetchFeed(@Header("cookie") String cookie);
}
