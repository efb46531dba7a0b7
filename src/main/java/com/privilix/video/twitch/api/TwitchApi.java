/*
 * Retrofit interface declaring three GET calls; TwitchAuth passes the headers on each call rather
 * than setting them on the client.
 */
package com.privilix.video.twitch.api;

import com.privilix.video.twitch.model.IngestsResponse;
import com.privilix.video.twitch.model.StreamKeyResponse;
import com.privilix.video.twitch.model.ValidateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TwitchApi {
    /**
     * Uses a full URL on the id.twitch.tv host instead of a path under ApiClient's base URL.
     */
    @GET(" https://id.twitch.tv/oauth2/validate")
    Call<ValidateResponse> validate(@Header("Authorization") String authHeader);

    @GET("kraken/ingests")
    Call<IngestsResponse> getIngests(@Header("Accept") String accept,
                                  @Header("Client-ID") String clientId);

    @GET("kraken/channel")
    Call<StreamKeyResponse> getChannel(@Header("Accept") String accept,
                                      @Header("Client-ID") String clientId,
                                      @Header("Authorization") String authHeader);
}
