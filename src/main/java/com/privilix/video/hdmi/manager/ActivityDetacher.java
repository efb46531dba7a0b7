/*
 * A process-wide, lazily created singleton that holds the application context and at most one
 * pending ActivityTask. detachActivity runs that task against the given activity and then clears
 * it, so each task runs once.
 */
package com.privilix.video.hdmi.manager;

import android.app.Activity;
import android.content.Context;

public class ActivityDetacher {

    private static  ActivityDetacher instance;
    private ActivityTask pendingTask;
    private Context appContext;

    private ActivityDetacher(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the activity
        // or fragment that created it.
        appContext = context.getApplicationContext();
    }

    public static final ActivityDetacher getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityDetacher(context);
        }
        return instance;
    }

    public void detachActivity(Activity activity) {
        if (pendingTask != null) {
            pendingTask.run(activity);
            pendingTask = null;
        }
    }
}
