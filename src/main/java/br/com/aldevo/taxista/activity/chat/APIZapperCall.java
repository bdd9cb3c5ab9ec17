/*
 * Declares the Retrofit calls for a ride's chat: one fetches its messages and one posts a new
 * message, and both send the hash as a header.
 */
package br.com.aldevo.taxista.activity.chat;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIZapperCall {

    /**
     * For ride 123456 this requests chat/123456 relative to the Retrofit base URL.
     */
    @GET("chat/{rideId}")
    Call<List<Message>> getMessages (@Header("hash") String hash, @Path("rideId") int rideId);

    @POST("chat/")
    Call<Message> createPost(@Header("hash") String hash, @Body Message message);
}
