package com.privilix.video.hdmi.fragment.home;

import android.support.v7.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Holds the views that HomeController_ViewBinding assigns. Nothing creates it.
 */
public class HomeController {
    QMUITopBarLayout mTopBar;
    RecyclerView mRecyclerView;
}
