/*
 * Keeps a context and builds a DelayedTaskHandler for it; isActive always returns false.
 */
package com.privilix.video.hdmi.controller;

import android.content.Context;

/**
 * 控制包
 */
public class ControllerWrapper {

    public Context context;
    private DelayedTaskHandler delayedHandler;

    public ControllerWrapper(Context context) {
        this.context = context;
        this.delayedHandler = new DelayedTaskHandler(context);
    }

    public boolean isActive() {

        return false;
    }

}
