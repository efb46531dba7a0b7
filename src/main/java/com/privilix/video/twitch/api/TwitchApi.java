package com.privilix.video.twitch.api;

import com.privilix.video.twitch.model.IngestsResponse;
import com.privilix.video.twitch.model.StreamKeyResponse;
import com.privilix.video.twitch.model.ValidateResponse;

import d.b.f;
import d.b.i;
import d.b_2;

/**
 * Relative paths resolve against the base URL set in ApiClient. validate names its own host.
 */
public interface TwitchApi {
    @f(a = " https://id.twitch.tv/oauth2/validate")
    b_2<ValidateResponse> validate(@i(a = "Authorization") String authHeader);

    /**
     * Needs only the client id, no user token.
     */
    @f(a = "kraken/ingests")
    b_2<IngestsResponse> getIngests(@i(a = "Accept") String accept,
                                  @i(a = "Client-ID") String clientId);

    @f(a = "kraken/channel")
    b_2<StreamKeyResponse> getChannel(@i(a = "Accept") String accept,
                                      @i(a = "Client-ID") String clientId,
                                      @i(a = "Authorization") String authHeader);
}
