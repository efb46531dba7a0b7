package com.privilix.video.twitch.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;
import com.privilix.video.twitch.TwitchModel;

/**
 * Token check result. A missing or empty user id marks the token as invalid.
 */
public class ValidateResponse implements TwitchModel {
    @c_2(a = "user_id")
    @a_2
    private String userId;
    public String getUserId() {
        return userId;
    }
}
