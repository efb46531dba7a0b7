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

    target.mTopBar = Utils.a(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mGroupListView = Utils.a(source, R.id.about_list, "field 'mGroupListView'", QMUIGroupListView.class);
    target.mOKBtn=Utils.a(source,R.id.startBtn, "field 'mOKBtn'", Button.class);
    target.mCancelBtn=Utils.a(source,R.id.backBtn, "field 'mCancelBtn'", Button.class);
    target.mDelBtn=Utils.a(source,R.id.delBtn, "field 'mDelBtn'", Button.class);
  }
}
