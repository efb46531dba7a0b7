/*
 * Turns a content Uri into a file-system path by reading the MediaStore DATA column, choosing how
 * to query by Android version. Before Honeycomb it queries the ContentResolver directly. Before
 * KitKat, or for any Uri that is not a document Uri, it goes through a CursorLoader. Document Uris
 * on KitKat and later are resolved by id against the image or video table. Each route returns null
 * when the cursor is null or has no row.
 */
package com.media.uri.path;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathHelper {
    public static String getPath(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return getResolverPath(context, uri);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !DocumentsContract.isDocumentUri(context, uri)) {
            return getLoaderPath(context, uri);
        } else {
            return getDocumentPath(context, uri);
        }
    }

    private static String getResolverPath(final Context context, final Uri uri) {
        final String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int column_index = cursor
                        .getColumnIndex(projection[0]);
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }

    private static String getLoaderPath(Context context, Uri uri) {
        String path = null;
        String[] projection = new String[]{ MediaStore.Images.Media.DATA };
        // loadInBackground is called directly, so the query runs on the caller's thread.
        Cursor cursor = new CursorLoader(context, uri, projection, null, null, null).loadInBackground();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }

        return path;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String path = null;
        // A document id such as video:42 splits into the table name and the row id. An id without
        // a colon is used whole as the row id and looked up among images.
        String[] ids = DocumentsContract.getDocumentId(uri).split(":");
        if (ids == null) {
            return null;
        }

        String id = ids.length > 1 ? ids[1] : ids[0];
        String[] projection = new String[]{ MediaStore.Images.Media.DATA };
        String selection = MediaStore.Images.Media._ID + "=?";
        String[] selectionArgs = {id};
        // Only the exact prefix video selects the video table; every other prefix falls back to
        // the image table.
        Uri contentUri = "video".equals(ids[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(projection[0]);

        if (cursor.moveToFirst()) {
            path = cursor.getString(columnIndex);
        }

        cursor.close();
        return path;
    }
}
