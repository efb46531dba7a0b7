package com.privilix.video.twitch.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;
import com.privilix.video.twitch.TwitchModel;

/**
 * Channel response. Only stream_key is read from it.
 */
public class StreamKeyResponse implements TwitchModel {
    @a_2
    @c_2(a = "stream_key")
    private String streamKey;

    public String getStreamKey(){
        return streamKey;
    }
}
