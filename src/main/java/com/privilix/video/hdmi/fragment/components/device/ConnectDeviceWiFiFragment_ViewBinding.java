/*
 * Binds the fragment's top bar, round button and current-Wi-Fi text from the inflated layout by
 * id, and nulls them again on unbind. The target reference doubles as the bound flag.
 */
package com.privilix.video.hdmi.fragment.components.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.privilix.video.hdmi.R;

public class ConnectDeviceWiFiFragment_ViewBinding implements Unbinder {
  private ConnectDeviceWiFiFragment target;

  public ConnectDeviceWiFiFragment_ViewBinding(ConnectDeviceWiFiFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws; the quoted field name is used in that error
    // message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mRoundButton = Utils.findRequiredViewAsType(source, R.id.device_wifi_btn_set_wifi, "field 'mRoundButton'", QMUIRoundButton.class);
    target.mCurWifiTextView = Utils.findRequiredViewAsType(source, R.id.device_wifi_tv_current_wifi, "field 'mCurWifiTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectDeviceWiFiFragment target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mRoundButton = null;
    target.mCurWifiTextView = null;
  }

}
