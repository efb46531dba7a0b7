/*
 * Lazily built, process-wide holder of one OkHttp client and the Retrofit-generated TwitchApi,
 * which TwitchAuth reaches through getInstance().getApi().
 */
package com.privilix.video.twitch.client;

import okhttp3.OkHttpClient;

import com.privilix.video.twitch.api.TwitchApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static volatile ApiClient instance;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private TwitchApi twitchApi;

    /**
     * Created lazily, once, inside the class lock, and published only once init has run.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    ApiClient client = new ApiClient();
                    client.init();
                    instance = client;
                }
            }
        }
        return instance;
    }

    /**
     * Relative paths in TwitchApi resolve against api.twitch.tv, and responses are parsed with
     * Gson into the model classes.
     */
    private void init() {
        okHttpClient = new OkHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.twitch.tv")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        twitchApi = retrofit.create(TwitchApi.class);
    }

    /**
     * Not null once obtained through getInstance, because init runs before the instance is
     * published.
     */
    public TwitchApi getApi() {
        return twitchApi;
    }
}
