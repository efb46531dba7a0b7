package com.privilix.video.twitch.client;

import b.w;

import com.privilix.video.twitch.api.TwitchApi;

import d.m;

/**
 * One shared HTTP client and API proxy for all Twitch calls.
 */
public class ApiClient {
    private static volatile ApiClient instance;
    private m retrofit;
    private w okHttpClient;
    private TwitchApi twitchApi;

    /**
     * Created lazily, once, inside the class lock.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                    instance.init();
                }
            }
        }
        return instance;
    }

    private void init() {
        okHttpClient = new w();
        retrofit = new m.a_2()
                .a("https://api.twitch.tv")
                .a(okHttpClient)
                .a(d.a.a.a_2.a())
                .a();

        twitchApi = retrofit.a(TwitchApi.class);
    }

    public TwitchApi getApi() {
        return twitchApi;
    }
}
