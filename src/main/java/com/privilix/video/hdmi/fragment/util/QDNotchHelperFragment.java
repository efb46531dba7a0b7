package com.privilix.video.hdmi.fragment.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Holds the views that QDNotchHelperFragment_ViewBinding assigns. Nothing creates it.
 */
public class QDNotchHelperFragment {
    FrameLayout mNoSafeBgLayout;
    TextView mSafeAreaTv;
    QMUITopBarLayout mTopBar;
    FrameLayout mTabContainer;
    QMUITabSegment mTabSegment;

    /**
     * Shows or hides the background of the area outside the safe insets.
     */
    void onClickTv() {
        mNoSafeBgLayout.setVisibility(mNoSafeBgLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
