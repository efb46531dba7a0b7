// Stand-in for the media picker's folder entry, written from this app's callers: a named folder and
// the media it holds.
package com.dmcbig.mediapicker.entity;

import java.util.ArrayList;

public class MediaFolder {
    public String name;
    private final ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();

    public ArrayList<MediaItem> getMediaItems() {
        return mediaItems;
    }
}
