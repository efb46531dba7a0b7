// Stand-in for the media picker's media entry, written from this app's callers: one picture or video
// on disk.
package com.dmcbig.mediapicker.entity;

public class MediaItem {
    public String path;
    // 3 = video
    public int mediaType;
    public long size;
    // with the dot, e.g. ".gif"
    public String extension;
}
