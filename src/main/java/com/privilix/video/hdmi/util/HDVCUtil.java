package com.privilix.video.hdmi.util;

public final class HDVCUtil {
    /**
     * The serial number as the app shows it.
     */
    public static String getDisplayDevice(String serialNumber) {
        return serialNumber;
    }
}
