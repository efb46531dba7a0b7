/*
 * Drives the Twitch side of the app: it builds the authorize URL, keeps the access token in memory
 * and in the "TwitchApis" preferences file, and calls the Twitch API through ApiClient's shared
 * client. validate, fetchStreamKey and fetchIngests each run asynchronously through Retrofit and
 * report through a small callback interface. Parse problems are folded into the same onError path
 * as network failures. fetchStreamKey and validate read only the in-memory token, so
 * getAccessToken or saveToken must run first. fetchIngests needs no token, only a stream key to
 * substitute into each ingest URL template.
 */
package com.privilix.video.twitch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.privilix.video.twitch.client.ApiClient;
import com.privilix.video.twitch.model.IngestsResponse;
import com.privilix.video.twitch.model.StreamKeyResponse;
import com.privilix.video.twitch.model.ValidateResponse;
import com.privilix.video.storage.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.UUID;

public class TwitchAuth {
    /**
     * Empty until saveToken or getAccessToken fills it; the request methods treat the empty string
     * as no token.
     */
    private String token = "";
    private final Context context;
    private final SharedPrefs prefs;

    public TwitchAuth(Context context) {
        this.context = context;
        prefs = new SharedPrefs(context, "TwitchApis");
    }

    /**
     * Random UUID with its four hyphens removed, giving 32 hex characters used as the OAuth state
     * value.
     */
    public static String generateState() {
        return UUID.randomUUID()
                .toString()
                .trim()
                .replaceAll("-", "");
    }

    /**
     * Prefixes the token with "OAuth " for the Authorization header sent by validate and
     * getChannel.
     */
    private String buildAuthHeader(String token) {
        return "OAuth " + token;
    }

    // get oauth token by this url
    public String buildAuthUrl(String state) {
        // An empty or null state yields an empty string rather than a URL. Otherwise client_id and
        // state go through Uri.Builder's encoding, while the redirect, response type, scopes and
        // claims JSON are appended as a raw, unencoded suffix.
        if (TextUtils.isEmpty(state)) {
            return "";
        } else {
            return new Uri.Builder()
                    .scheme("https")
                    .authority("id.twitch.tv")
                    .appendPath("oauth2")
                    .appendPath("authorize")
                    .appendQueryParameter("client_id", "YOUR_TWITCH_CLIENT_ID")
                    .appendQueryParameter("state", state)
                    .build().toString()
                    + "&redirect_uri=http://localhost&response_type=token+id_token&scope=viewing_activity_read+openid+channel_read&claims={\"id_token\":{\"email_verified\":null}}";
        }
    }

    /**
     * Fails fast with onError when no token is loaded. A successful response with a body passes
     * its stream_key to onStreamKey, which may be null if that field was absent.
     */
    public void fetchStreamKey(StreamKeyCallback callback){
        if(TextUtils.isEmpty(token)){
            callback.onError(new Exception("null token"));
            return;
        }
        ApiClient.getInstance().getApi().getChannel("application/vnd.twitchtv.v5+json", "YOUR_TWITCH_CLIENT_ID"
                , buildAuthHeader(token)).enqueue(new Callback<StreamKeyResponse>() {
            @Override
            public void onResponse(Call<StreamKeyResponse> call, Response<StreamKeyResponse> response) {
                if(response.isSuccessful() && response.body() != null){
                    callback.onStreamKey(response.body().getStreamKey());
                }else {
                    // Routes a non-2xx or empty response into onFailure, so the caller only ever
                    // sees onError for failures.
                    onFailure(call, new Exception("some error in parse"));
                }
            }

            @Override
            public void onFailure(Call<StreamKeyResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    public void validate(ValidateCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onError(new Exception("null token"));
            return;
        }

        ApiClient.getInstance().getApi().validate(buildAuthHeader(token)).enqueue(new Callback<ValidateResponse>() {
            @Override
            public void onResponse(Call<ValidateResponse> call, Response<ValidateResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The token counts as valid only when the response carries a non-empty
                    // user_id; anything else ends in onError.
                    if (!TextUtils.isEmpty(response.body().getUserId())) {
                        callback.onValid();
                        return;
                    }
                }
                onFailure(call, new Exception("some error in parse"));
            }

            @Override
            public void onFailure(Call<ValidateResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    public void fetchIngests(String streamKey, IngestCallback callback) {
        // Checks the stream key, not the token, because the ingests request sends no Authorization
        // header.
        if (TextUtils.isEmpty(streamKey)) {
            callback.onError(new Exception("null params"));
            return;
        }
        ApiClient.getInstance().getApi()
                .getIngests("application/vnd.twitchtv.v5+json", "YOUR_TWITCH_CLIENT_ID")
                .enqueue(new Callback<IngestsResponse>() {
                    @Override
                    public void onResponse(Call<IngestsResponse> call, Response<IngestsResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            final IngestsResponse data = response.body();
                            // An empty or missing ingest list is treated as a failure.
                            if (data != null && data.getIngests() != null && data.getIngests().size() > 0) {
                                // resolve urls by stream key
                                for (IngestsResponse.Ingest ingest : data.getIngests()) {
                                    if (!TextUtils.isEmpty(ingest.getUrlTemplate())) {
                                        final String resolvedUrl = ingest.getUrlTemplate()
                                                .replace("{stream_key}", streamKey);
                                        ingest.setResolvedUrl(resolvedUrl);
                                    }
                                }

                                callback.onIngests(data);
                                return;
                            }
                        }
                        onFailure(call, new Exception("some error in parse"));
                    }

                    @Override
                    public void onFailure(Call<IngestsResponse> call, Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /**
     * Clears only the in-memory copy; the saved preference remains, so the next getAccessToken
     * call reloads it.
     */
    public void clearToken() {
        token = "";
    }

    // save auth token
    public void saveToken(String token) {
        this.token = token;
        // Persists through SharedPrefs.put, which commits synchronously.
        prefs.put(Key.ACCESS_TOKEN, this.token);
    }

    // get auth token
    public String getAccessToken() {
        // The cached token wins. Only when it is empty is the stored value read, with "" as the
        // default, and it is then cached for later calls.
        if (!TextUtils.isEmpty(token)) {
            return token;
        }

        token = (String) prefs.get(Key.ACCESS_TOKEN, "");
        return token;
    }

    private static class Key {
        public static final String ACCESS_TOKEN = "AccessToken";
    }

    public interface ValidateCallback {
        void onValid();

        void onError(Throwable t);
    }

    public interface IngestCallback {
        void onIngests(IngestsResponse ingests);

        void onError(Throwable t);
    }

    public interface StreamKeyCallback{
        void onStreamKey(String streamKey);

        void onError(Throwable t);
    }
}
