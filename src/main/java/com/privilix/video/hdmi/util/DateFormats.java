/*
 * Shared date patterns in the default locale and time zone, plus a helper that formats a
 * millisecond epoch time with one of them.
 */
package com.privilix.video.hdmi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatTime(long dateMs, SimpleDateFormat format) {
        return format.format(new Date(dateMs));
    }
}
