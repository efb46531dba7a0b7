package com.privilix.video.hdmi.util;

import java.util.Locale;

public final class HDVCUtil {
    /**
     * The serial number as the app shows it: upper case, with null shown as "".
     */
    public static String getDisplayDevice(String serialNumber) {
        return serialNumber == null ? "" : serialNumber.toUpperCase(Locale.US);
    }
}
