/*
 * Gson model holding only the stream_key field of the channel response; Gson ignores any other
 * fields.
 */
package com.privilix.video.twitch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privilix.video.twitch.TwitchModel;

public class StreamKeyResponse implements TwitchModel {
    @Expose
    @SerializedName("stream_key")
    private String streamKey;

    public String getStreamKey(){
        return streamKey;
    }
}
