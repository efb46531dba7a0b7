package com.qmuiteam.qmui.arch;

public final class R {

    public static final class attr {

        public static final int edge_flag = 0x7f0300C8;

        public static final int shadow_bottom = 0x7f0302AE;

        public static final int shadow_left = 0x7f0302AF;

        public static final int shadow_right = 0x7f0302B0;

        public static final int SwipeBackLayoutStyle = 0x7f03000C;
    }

    public static final class drawable {

        public static final int shadow_bottom = 0x7f0700CE;

        public static final int shadow_left = 0x7f0700CF;

        public static final int shadow_right = 0x7f0700D0;
    }

    public static final class id {

        public static final int all = 0x7f08001e;

        public static final int bottom = 0x7f08002d;

        public static final int left = 0x7f0800c2;

        public static final int right = 0x7f080104;

        public static final int qmui_arch_swipe_layout_in_back = 0x7f0800f0;
    }

    public static final class integer {

        public static final int qmui_anim_duration = 0x7f09000d;
    }

    public static final class style {

        public static final int SwipeBackLayout = 0x7f10014b;
    }

    public static final class styleable {

        public static final int[] SwipeBackLayout = {
            0x7f0300C8, 0x7f0302AE, 0x7f0302AF, 0x7f0302B0
        };

        public static final int SwipeBackLayout_edge_flag = 0;

        public static final int SwipeBackLayout_shadow_bottom = 1;

        public static final int SwipeBackLayout_shadow_left = 2;

        public static final int SwipeBackLayout_shadow_right = 3;
    }

    public static final class anim {

        public static final int decelerate_factor_interpolator = 0x7f01000c;

        public static final int decelerate_low_factor_interpolator = 0x7f01000d;

        public static final int scale_enter = 0x7f010018;

        public static final int scale_exit = 0x7f010019;

        public static final int slide_still = 0x7f010024;

        public static final int slide_in_left = 0x7f010020;

        public static final int slide_in_right = 0x7f010021;

        public static final int slide_out_left = 0x7f010022;

        public static final int slide_out_right = 0x7f010023;
    }

}
