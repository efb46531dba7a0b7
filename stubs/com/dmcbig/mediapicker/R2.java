// Stand-in for the media picker's R2 (its library-side resource ids), written from this app's
// callers: each id is the one aapt generates in com.dmcbig.mediapicker.R from the app's resources.
package com.dmcbig.mediapicker;

public final class R2 {
    private R2() {
    }

    public static final class Layout {
        public static final int folders_view_item = R.layout.folders_view_item;
        public static final int media_view_item = R.layout.media_view_item;
    }

    public static final class Drawable2 {
        public static final int default_image = R.drawable.default_image;
        public static final int btn_selected = R.drawable.btn_selected;
        public static final int btn_unselected = R.drawable.btn_unselected;
    }

    public static final class Strings {
        public static final int count_string = R.string.count_string;
    }

    public static final class Id {
        public static final int cover = R.id.cover;
        public static final int name = R.id.name;
        public static final int path = R.id.path;
        public static final int size = R.id.size;
        public static final int indicator = R.id.indicator;
        public static final int media_image = R.id.media_image;
        public static final int check_image = R.id.check_image;
        public static final int mask_view = R.id.mask_view;
        public static final int video_info = R.id.video_info;
        public static final int gif_info = R.id.gif_info;
        public static final int textView_size = R.id.textView_size;
    }
}
