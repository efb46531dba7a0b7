// Stand-in for the media picker's file helper, written from this app's callers: folders and names for
// saved media, and the handoff of a saved file to the media scanner.
package com.dmcbig.mediapicker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    /** The app's folder for this type (e.g. Environment.DIRECTORY_MOVIES), created if missing. */
    public static String getFolder(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // no external storage: the app's internal files folder
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A new file name from the current time, e.g. 20240131_235959_123. */
    public static String newFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** A new file (not created) in the folder for this type, named newFileName() + extension. */
    public static File newFile(Context context, String type, String extension) {
        return new File(getFolder(context, type), newFileName() + extension);
    }

    /** Hands a saved file on to the media scanner. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
