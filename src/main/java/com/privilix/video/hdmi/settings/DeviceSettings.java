/*
 * Lazily created singleton that stores device values in a PreferenceStore named "Device". init
 * must run before setSsid, and later init calls keep the first context's store.
 */
package com.privilix.video.hdmi.settings;

import android.content.Context;

import com.privilix.video.hdmi.manager.PreferenceStore;

public class DeviceSettings {
    private static DeviceSettings instance;

    private PreferenceStore store;

    public static DeviceSettings getInstance() {
        if (instance == null) instance = new DeviceSettings();
        return instance;
    }

    public void init(Context context) {
        if (this.store == null)
            this.store = new PreferenceStore(context, "Device");
    }

    public void setSsid(String ssid) {
        this.store.put("SSID", ssid);
    }
}
