package com.privilix.video.hdmi.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Permission utilities
 */
public final class PermissionUtils {
    /**
     * check if the app has the permission to RECORD_AUDIO
     */
    public static boolean hasAudioPermission(final Context context) {
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * check if the app has the permission to WRITE_EXTERNAL_STORAGE
     */
    public static boolean hasStoragePermission(final Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * check the app has the permission
     */
    @SuppressLint("NewApi")
    public static boolean hasPermission(final Context context, final String permission) {
        boolean result = false;
        if (context != null) {
            try {
                result = PackageManager.PERMISSION_GRANTED == (VersionUtils.isMarshmallowOrLater()
                        ? context.checkSelfPermission(permission)
                        : context.getPackageManager().checkPermission(permission, context.getPackageName()));
            } catch (final Exception e) {
                Log.w("", e);
            }
        }
        return result;
    }
}
