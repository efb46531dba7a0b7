/*
 * Reports whether the device runs Android API level 23 (Marshmallow) or later.
 */
package com.privilix.video.hdmi.util;

import android.os.Build;

public final class VersionUtils {
    public static boolean isMarshmallowOrLater() { return isSdkAtLeast(Build.VERSION_CODES.M); }

    private static final boolean isSdkAtLeast(int version) { return Build.VERSION.SDK_INT >= version; }
}
