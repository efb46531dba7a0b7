// Stand-in for okhttputils' string callback, written from this app's callers: receives the result of
// a request on the main thread.
package com.zhy.http.okhttp.callback;

public abstract class StringCallback {
    /** The request failed, or the server answered with a non-2xx code. */
    public abstract void onError(okhttp3.Call call, Exception e, int id);

    /** The body of a 2xx answer. */
    public abstract void onResponse(String response, int id);
}
