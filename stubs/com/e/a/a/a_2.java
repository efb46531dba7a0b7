// Stand-in for okhttputils, written from this app's callers: builds a GET and hands it on to one
// shared OkHttp client; the result reaches the callback on the main looper.
package com.e.a.a;

import android.os.Handler;
import android.os.Looper;

import com.e.a.a.b.b_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class a_2 {
    private static final OkHttpClient client = new OkHttpClient();

    private a_2() {
    }

    /** A new GET request builder. */
    public static GetBuilder c() {
        return new GetBuilder();
    }

    public static final class GetBuilder {
        private String url;

        GetBuilder() {
        }

        /** Sets the URL. */
        public GetBuilder a(String url) {
            this.url = url;
            return this;
        }

        /** Builds the call. */
        public RequestCall a() {
            return new RequestCall(url);
        }
    }

    public static final class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        /** Enqueues the GET; the callback runs on the main looper. */
        public void b(final b_2 callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, e, 0);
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
                                callback.a(call, failure, 0);
                            } else {
                                callback.a(result, 0);
                            }
                        }
                    });
                }
            });
        }
    }
}
