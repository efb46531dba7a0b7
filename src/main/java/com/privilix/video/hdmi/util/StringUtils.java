package com.privilix.video.hdmi.util;

public final class StringUtils {
    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
