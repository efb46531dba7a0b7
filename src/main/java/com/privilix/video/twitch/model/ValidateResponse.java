/*
 * Gson model keeping only user_id from the token validation response, which TwitchAuth checks to
 * decide whether the token is valid.
 */
package com.privilix.video.twitch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privilix.video.twitch.TwitchModel;

public class ValidateResponse implements TwitchModel {
    @SerializedName("user_id")
    @Expose
    private String userId;
    public String getUserId() {
        return userId;
    }
}
