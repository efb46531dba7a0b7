// Stand-in for the media picker's screen helper, written from this app's callers.
package com.dmcbig.mediapicker.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
