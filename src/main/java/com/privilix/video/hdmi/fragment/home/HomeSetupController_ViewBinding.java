/*
 * Fills HomeSetupController's top bar and group list fields from a view by id. It throws at bind
 * time if either view is absent or of another type. unbind nulls both fields and drops the target,
 * so calling it a second time throws IllegalStateException.
 */
package com.privilix.video.hdmi.fragment.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.privilix.video.hdmi.R;

public class HomeSetupController_ViewBinding implements Unbinder {
  private HomeSetupController target;

  public HomeSetupController_ViewBinding(HomeSetupController target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
  }

  @Override
  public void unbind() {
    HomeSetupController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mGroupListView = null;
  }
}
