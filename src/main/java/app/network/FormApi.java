/*
 * Retrofit call that posts name, email and comment as URL-encoded form fields to formResponse
 * under the base URL; no response body is parsed.
 */
package app.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;


public interface FormApi {

    @FormUrlEncoded
    @POST("FORM_ID_PLACEHOLDER/formResponse")
    Call<Void> submitForm(
            @Field("entry.302435211") String name,
            @Field("entry.550505199") String email,
            @Field("entry.264646940") String comment
    );
}
