/*
 * Wraps a private SharedPreferences file named by module and writes each value through one editor
 * created up front.
 */
package com.privilix.video.hdmi.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String module) {
        preferences = context.getSharedPreferences(module, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void put(String key, Object value) {
        // String, Integer, Boolean, Float and Long are stored in their own types. Anything else is
        // stored through toString, so a Double 1.5 is saved as the string "1.5", and a null value
        // throws NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit writes to storage before returning, so each put is saved as soon as it is made.
        editor.commit();
    }
}
