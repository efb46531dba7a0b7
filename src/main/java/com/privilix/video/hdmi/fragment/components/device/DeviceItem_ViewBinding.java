/*
 * Binds the device row's play button, signal icon and status text by id, and clears them on
 * unbind. Clearing works once per binding.
 */
package com.privilix.video.hdmi.fragment.components.device;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privilix.video.hdmi.R;

public class DeviceItem_ViewBinding implements Unbinder {
  private DeviceItem target;

  public DeviceItem_ViewBinding(DeviceItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source view or has another type.
    target.mImageButton = Utils.findRequiredViewAsType(source, R.id.device_item_ib_play, "field 'mImageButton'", ImageButton.class);
    target.mWifiSignalImageView = Utils.findRequiredViewAsType(source, R.id.device_item_iv_wifi_signal, "field 'mWifiSignalImageView'", ImageView.class);
    target.mWiFiStatusTextView = Utils.findRequiredViewAsType(source, R.id.device_item_tv_status, "field 'mWiFiStatusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceItem target = this.target;
    // target is nulled on the first unbind, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageButton = null;
    target.mWifiSignalImageView = null;
    target.mWiFiStatusTextView = null;
  }

}
