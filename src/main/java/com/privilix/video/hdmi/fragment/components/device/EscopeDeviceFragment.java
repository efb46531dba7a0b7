/*
 * First screen of the add-device flow. It shows a titled top bar whose back button pops this
 * fragment. Its next button pushes a ConnectDeviceWiFiFragment.
 */
package com.privilix.video.hdmi.fragment.components.device;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.BaseFragment;

public class EscopeDeviceFragment extends BaseFragment {

    /**
     * top bar
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.escope_device_btn_next)
    QMUIRoundButton mRoundButton;

    private void setupRoundButton() {
        mRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap builds and pushes a fresh instance, so repeated taps stack separate
                // fragments.
                ConnectDeviceWiFiFragment connectDeviceWiFiFragment = new ConnectDeviceWiFiFragment();
                startFragment(connectDeviceWiFiFragment);
            }
        });
    }

    private void setupTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        // Uses the same title string as ConnectDeviceWiFiFragment, so both screens of the flow
        // share one heading.
        mTopBar.setTitle(getString(R.string.add_devices));

    }


    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_escope_device, null);
        // Binding must come before the setup calls, which dereference mTopBar and mRoundButton.
        ButterKnife.bind(this, rootView);

        setupTopBar();
        setupRoundButton();

        return rootView;
    }
}
