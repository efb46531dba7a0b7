/*
 * Thin wrapper over one private SharedPreferences file that stores and reads values by their
 * runtime type and commits each put immediately.
 */
package com.privilix.video.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * The editor is created once and reused for every put; put does nothing if it could not be
     * created.
     */
    public SharedPrefs(Context context, String file) {
        prefs = context.getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        if (prefs != null) {
            editor = prefs.edit();
        }
    }

    public void put(String key, Object object) {
        if (editor == null) {
            return;
        }
        // String, Integer, Boolean, Float and Long map to their typed setters. Any other object is
        // stored as its toString text, and a null object reaches that branch and throws
        // NullPointerException.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        editor.commit();
    }

    /**
     * The default's runtime type picks the getter, so an Integer default reads an int. Any other
     * default, including null, reads a string with null as the fallback.
     */
    public Object get(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            return prefs.getString(key, null);
        }
    }
}
