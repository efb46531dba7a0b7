/*
 * A window-inset layout for a device row, holding a play button, a status text and a signal icon.
 * It forwards clicks to an optional listener and converts the current connection's RSSI into a
 * level from 0 to 4.
 */
package com.privilix.video.hdmi.fragment.components.device;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.privilix.video.hdmi.R;

public class DeviceItem extends QMUIWindowInsetLayout implements View.OnClickListener  {
  protected DeviceItem() {
    // The superclass receives a null context.
    super(null);
  }

  @BindView(R.id.device_item_ib_play)
  ImageButton mImageButton;
  @BindView(R.id.device_item_tv_status)
  TextView mWiFiStatusTextView;
  @BindView(R.id.device_item_iv_wifi_signal)
  ImageView mWifiSignalImageView;

  private WifiInfo wifiInfo;
  private WifiManager wifiManager;

  private OnClickListener clickListener;

  /**
   * Maps RSSI bands to levels: 0 to -50 gives 4, down to -70 gives 3, down to -80 gives 2, and
   * down to -100 gives 1. Anything positive or below -100 gives 0; for example, -60 gives 3.
   * wifiManager must be non-null when this is called.
   */
  private int getWiFiSignalLevel() {

    wifiInfo = wifiManager.getConnectionInfo();
    int level = wifiInfo.getRssi();

    if (level <= 0 && level >= -50) {
      return 4;
    } else if (level < -50 && level >= -70) {
      return 3;
    } else if (level < -70 && level >= -80) {
      return 2;
    } else if (level < -80 && level >= -100) {
      return 1;
    } else {
      return 0;
    }
  }


  @Override
  public void onClick(View v) {
    // With no listener set, clicks are ignored.
    if (this.clickListener != null) {
      clickListener.onClick(v);
    }
  }

  /**
   * Replaces any earlier listener; passing null turns forwarding off.
   */
  public void setOnClickListenter(OnClickListener listener) {
    this.clickListener = listener;
  }
}
