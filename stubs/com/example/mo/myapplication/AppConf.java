// Stand-in for the streaming device's native library (AppConf), written from this app's callers:
// keeps the bitrate it is given; no device is driven.
package com.example.mo.myapplication;

public class AppConf {
    /** Events from the device. */
    public interface Callback {
        int onCallback(int which, Object object, int offset, int size2);
    }

    private int bitrate;

    public AppConf() {
    }

    public void init(Callback callback) {
    }

    public void deinit() {
    }

    public void destroy() {
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }
}
