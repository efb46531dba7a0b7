// Stand-in for okhttputils, written from this app's callers: builds a GET and hands it on to one
// shared OkHttp client; the result reaches the callback on the main looper.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    private OkHttpUtils() {
    }

    /** A new GET request builder. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static final class GetBuilder {
        private String url;

        GetBuilder() {
        }

        /** Sets the URL. */
        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** Builds the call. */
        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    public static final class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        /** Enqueues the GET; the callback runs on the main looper. */
        public void execute(final StringCallback callback) {
            // Unlike okhttputils, which also calls the callback's onBefore and onAfter hooks
            // around a request, this stub calls only onError or onResponse, once per call, and
            // always passes 0 as the id.
            final Handler main = new Handler(Looper.getMainLooper());
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    Exception error = null;
                    String body = null;
                    try {
                        ResponseBody responseBody = response.body();
                        if (!response.isSuccessful()) {
                            error = new IOException("HTTP " + response.code() + " for " + url);
                        } else {
                            body = responseBody == null ? "" : responseBody.string();
                        }
                    } catch (IOException e) {
                        error = e;
                    } finally {
                        response.close();
                    }
                    final Exception failure = error;
                    final String result = body;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure != null) {
                                callback.onError(call, failure, 0);
                            } else {
                                callback.onResponse(result, 0);
                            }
                        }
                    });
                }
            });
        }
    }
}
