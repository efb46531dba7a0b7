// Stand-in for the QMUI library's display helper, written from this app's callers.
package com.qmuiteam.qmui.e;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class d_2 {

    // dp to px, rounded
    public static int a(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    // makes the status bar translucent
    public static void b(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
