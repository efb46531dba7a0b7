/*
 * Connects AddActivityFragment's five view fields to views in an inflated layout and later
 * releases them. The constructor looks up each id in source and assigns the view to the target's
 * field; unbind nulls the same five fields and may run only once per instance.
 */
package com.privilix.video.hdmi.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.privilix.video.hdmi.R;

public class AddActivityFragment_ViewBinding implements Unbinder {
  private AddActivityFragment target;

  public AddActivityFragment_ViewBinding(AddActivityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.about_list, "field 'mGroupListView'", QMUIGroupListView.class);
    target.mOKBtn=Utils.findRequiredViewAsType(source,R.id.startBtn, "field 'mOKBtn'", Button.class);
    target.mCancelBtn=Utils.findRequiredViewAsType(source,R.id.backBtn, "field 'mCancelBtn'", Button.class);
    target.mDelBtn=Utils.findRequiredViewAsType(source,R.id.delBtn, "field 'mDelBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AddActivityFragment target = this.target;
    // A second unbind fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mGroupListView = null;
    target.mOKBtn = null;
    target.mCancelBtn = null;
    target.mDelBtn = null;
  }
}
