// Stand-in for the media picker's file size formatter, written from this app's callers: "512 B",
// "1.5 KB", "2.0 MB", "1.1 GB".
package com.dmcbig.mediapicker.utils;

import java.util.Locale;

public class SizeFormatter {
    private static final String[] UNITS = {"KB", "MB", "GB"};

    public String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
