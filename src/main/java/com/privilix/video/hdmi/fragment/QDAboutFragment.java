package com.privilix.video.hdmi.fragment;

import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Holds the views that QDAboutFragment_ViewBinding assigns. Nothing creates it.
 */
public class QDAboutFragment {
    QMUITopBarLayout mTopBar;
    TextView mVersionTextView;
    QMUIGroupListView mAboutGroupListView;
    TextView mCopyrightTextView;
}
