/*
 * Shows which Wi-Fi network the phone is on and offers a button that opens the system Wi-Fi
 * settings. While the fragment is resumed, two repeating tasks read the current connection with an
 * interval of 500. One writes the SSID into the text view. The other switches the button into a
 * finish mode once the SSID starts with ssidPrefix, and back when it stops matching. In finish
 * mode a click stores the SSID in DeviceSettings and pops back to the root fragment. The button's
 * tag holds which mode is active, and both tasks share that state.
 */
package com.privilix.video.hdmi.fragment.components.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.BaseFragment;
import com.privilix.video.hdmi.settings.DeviceSettings;

public class ConnectDeviceWiFiFragment extends BaseFragment {
  /**
   * top bar
   */
  @BindView(R.id.topbar)
  QMUITopBarLayout mTopBar;
  @BindView(R.id.device_wifi_btn_set_wifi)
  QMUIRoundButton mRoundButton;

  @BindView(R.id.device_wifi_tv_current_wifi)
  TextView mCurWifiTextView;
  /**
   * An SSID counts as the device network when it starts with this value; the check is
   * case-sensitive and runs after the quotes are stripped.
   */
  String ssidPrefix = "TP-LINK";

  private void initRoundButton() {

    // This is the default set-Wi-Fi action; wifiButtonListener replaces this listener whenever the
    // mode changes.
    mRoundButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
      }
    });

    // DeviceSettings is set up here, while the view is created, ahead of the setSsid call made by
    // the finish button.
    DeviceSettings.getInstance().init(getContext());
  }

  private void initTopBar() {
    mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popBackStack();
      }
    });
    mTopBar.setTitle(getString(R.string.add_devices));
  }

  @Override
  protected View onCreateView() {
    // connect device wifi
    View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_connect_device_wifi, null);
    // Binding fills the annotated view fields, so it has to run before initTopBar and
    // initRoundButton, which use them.
    ButterKnife.bind(this, rootView);

    initTopBar();
    initRoundButton();

    return rootView;
  }

  /**
   * Shows the current wifi label, a space, then the SSID; getSSID returns the name wrapped in
   * quotes, so "Home" in quotes becomes Home. With no connection info only the label and the space
   * are shown.
   */
  private RepeatingTask wifiNameListener = new RepeatingTask() {
    @Override
    public void execute() {
      // getActivity() is used on every run; the tasks are only scheduled between onResume and
      // onPause.
      Context context = getActivity().getApplicationContext();
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      wifiManager.getWifiState();
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      String ssid = "";
      if (wifiInfo != null) {
        ssid = wifiInfo.getSSID().replace("\"", "");
      }

      mCurWifiTextView.setText(getResources().getString(R.string.current_wifi) + " " + ssid);
    }
  };

  private RepeatingTask wifiButtonListener = new RepeatingTask() {
    @Override
    public void execute() {
      Context context = getActivity().getApplicationContext();
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      wifiManager.getWifiState();
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      String ssid = wifiInfo != null ? wifiInfo.getSSID().replace("\"", "") : "";
      // A null tag, as on the first run, counts as set-Wi-Fi mode.
      Boolean isNext = mRoundButton.getTag() != null ? (Boolean) mRoundButton.getTag() : false;

      // on the device network the button finishes, otherwise it opens the Wi-Fi settings
      if (ssid.startsWith(ssidPrefix) && !isNext) {
        // The listener and text change only on a transition, not on every tick. For example, a
        // matching SSID with tag false switches to finish; the next tick finds tag true and still
        // matching, so neither branch runs.
        mRoundButton.setTag(true);
        mRoundButton.setText(R.string.finish);

        mRoundButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The stored SSID is the one captured at the moment the button switched to finish
            // mode.
            DeviceSettings.getInstance().setSsid(ssid);
            popBackStackToRoot();
          }
        });
      } else if (!ssid.startsWith(ssidPrefix) && isNext) {
        // Leaving the device network restores the label and the same settings action that
        // initRoundButton installed.
        mRoundButton.setTag(false);
        mRoundButton.setText(R.string.set_wifi);

        mRoundButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
          }
        });
      }
    }
  };

  @Override
  public void onResume() {
    super.onResume();

    // Both tasks are cancelled in onPause(), and anything scheduled here needs a matching cancel there.
    scheduleRepeatingTask(wifiNameListener, true, 500);
    scheduleRepeatingTask(wifiButtonListener, true, 500);
  }

  @Override
  public void onPause() {
    super.onPause();

    cancelRepeatingTask(wifiNameListener);
    cancelRepeatingTask(wifiButtonListener);
  }
}
