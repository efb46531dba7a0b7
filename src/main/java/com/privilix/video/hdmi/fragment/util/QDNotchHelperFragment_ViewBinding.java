/*
 * Binds views from a QDNotchHelperFragment layout into the fragment's fields and sends taps on the
 * safe-area text to its onClickTv handler. The constructor looks up each view by id in source, and
 * a required view that is absent makes the lookup throw. unbind reverses this by clearing those
 * fields and the click listener, and it may run only once for each binding.
 */
package com.privilix.video.hdmi.fragment.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.privilix.video.hdmi.R;

public class QDNotchHelperFragment_ViewBinding implements Unbinder {
  private QDNotchHelperFragment target;

  /**
   * Kept only so unbind can remove the click listener it set on this view.
   */
  private View safeAreaView;

  public QDNotchHelperFragment_ViewBinding(final QDNotchHelperFragment target, View source) {
    this.target = target;

    View view;
    target.mNoSafeBgLayout = Utils.findRequiredViewAsType(source, R.id.not_safe_bg, "field 'mNoSafeBgLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.safe_area_tv, "field 'mSafeAreaTv' and method 'onClickTv'");
    target.mSafeAreaTv = Utils.castView(view, R.id.safe_area_tv, "field 'mSafeAreaTv'", TextView.class);
    safeAreaView = view;
    // The debouncing listener ignores another click that arrives before the current one has
    // finished, so a quick double tap calls onClickTv once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTv();
      }
    });
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.tabs_container, "field 'mTabContainer'", FrameLayout.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabSegment'", QMUITabSegment.class);
  }

  @Override
  public void unbind() {
    QDNotchHelperFragment target = this.target;
    // A second call finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoSafeBgLayout = null;
    target.mSafeAreaTv = null;
    target.mTopBar = null;
    target.mTabContainer = null;
    target.mTabSegment = null;

    safeAreaView.setOnClickListener(null);
    safeAreaView = null;
  }
}
