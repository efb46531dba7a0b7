// Stand-in for the media picker's store of picked media, written from this app's callers: keeps the
// paths picked in this session and writes them to SharedPreferences.
package com.dmcbig.mediapicker.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class SelectedMediaStore {
    /** The string set's key in the preferences file. */
    public static final String KEY_PATHS = "paths";
    private static final String DEFAULT_NAME = "selected_media";

    private static final List<String> pending = new ArrayList<String>();

    private SelectedMediaStore() {
    }

    public static synchronized void add(String path, Context context) {
        if (path != null && !pending.contains(path)) {
            pending.add(path);
        }
    }

    /** Writes the pending paths to the preferences file name (null: "selected_media") and clears them. */
    public static synchronized void save(Context context, String name) {
        context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE)
                .edit()
                .putStringSet(KEY_PATHS, new HashSet<String>(pending))
                .apply();
        pending.clear();
    }
}
