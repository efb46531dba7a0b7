/*
 * Connects QDAboutFragment's four view fields to views in an inflated layout and later releases
 * them. The constructor assigns each field from source by id, and unbind nulls the same fields
 * after clearing its own reference to the fragment.
 */
package com.privilix.video.hdmi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.privilix.video.hdmi.R;

public class QDAboutFragment_ViewBinding implements Unbinder {
  private QDAboutFragment target;

  public QDAboutFragment_ViewBinding(QDAboutFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has the wrong type, so the
    // layout must contain all four ids.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionTextView'", TextView.class);
    target.mAboutGroupListView = Utils.findRequiredViewAsType(source, R.id.about_list, "field 'mAboutGroupListView'", QMUIGroupListView.class);
    target.mCopyrightTextView = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'mCopyrightTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    QDAboutFragment target = this.target;
    // Clearing target first means any later unbind call throws, so the four fields are nulled only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mVersionTextView = null;
    target.mAboutGroupListView = null;
    target.mCopyrightTextView = null;
  }
}
