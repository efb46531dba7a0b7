package com.privilix.video.hdmi.manager;

import android.app.Activity;

/**
 * Work that ActivityDetacher runs once against the activity a fragment is resumed in.
 */
public interface ActivityTask {
    void run(Activity activity);
}
