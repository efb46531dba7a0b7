/*
 * Fills EscopeDeviceFragment's top bar and next button from the layout, and releases them on
 * unbind. Unbinding twice throws.
 */
package com.privilix.video.hdmi.fragment.components.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.privilix.video.hdmi.R;

public class EscopeDeviceFragment_ViewBinding implements Unbinder {
  private EscopeDeviceFragment target;

  public EscopeDeviceFragment_ViewBinding(EscopeDeviceFragment target, View source) {
    this.target = target;

    // Lookups are required, so a layout without these ids fails at bind time rather than later.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mRoundButton = Utils.findRequiredViewAsType(source, R.id.escope_device_btn_next, "field 'mRoundButton'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    EscopeDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind reaches the exception above.
    this.target = null;

    target.mTopBar = null;
    target.mRoundButton = null;
  }

}
