// Stand-in for the media picker's settings, written from this app's callers: the grid's column count.
package com.dmcbig.mediapicker;

public final class MediaPickerConfig {
    public static final int COLUMN_COUNT = 4;

    private MediaPickerConfig() {
    }
}
