/*
 * Keeps a context, a handler and a timeout runnable that calls onFrame with null and zeros when a
 * callback is set.
 */
package com.privilix.video.hdmi.controller;

import android.content.Context;
import android.os.Handler;

import com.privilix.video.hdmi.util.FrameCallback;

public class DelayedTaskHandler {

    private Context context;
    private FrameCallback callback = null;
    /**
     * Built on the constructing thread's looper, so this object must be created on a thread that
     * has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onFrame(null, 0, 0, 0);
            }
        }
    };

    public DelayedTaskHandler(Context context) {
        this.context = context;
    }
}
