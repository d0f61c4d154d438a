/*
 * Retrofit interface whose methods each return a Call against the client's base URL; InitialVC
 * uses twoeverysecond, loadopen and updatetoken, the last sending a RetroToken as the JSON body.
 */
package com.dalralio.rubylucky;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface JsonPlaceHolderApi {
    @GET("posts")
    Call<List<Post>> getPost();

    @GET("twoeverysecond")
    Call<RetroTwoEverySecond> getTwoEverySecond();

    @GET("loadopen")
    Call<RetroLoadOpen> getLoadOpen();

    @POST("updatetoken")
    Call<RetroToken> updatetoken(@Body RetroToken retroToken);

    @GET("threelucky")
    Call<RetroThreeLucky> getThreeLucky();

    @GET("twodhotnumber")
    Call<RetroTwoHot> getTwoHot();

    @GET("threedhotnumber")
    Call<RetroThreeHot> getThreeHot();
}
