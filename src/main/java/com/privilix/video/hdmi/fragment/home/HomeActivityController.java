/*
 * Home screen that lists saved activities from the database and opens a camera or Twitch fragment
 * when one is tapped. onExit reloads the list and starts a device scan. Each newly seen serial
 * number is turned into a Device and registered with AppContext, and the UI is then updated
 * through mHandler. onEnter clears the map of seen serials, so the next onExit scan reports every
 * device again. mActivityList, the adapter and the long-click query all rely on the same database
 * order, so a list position means the same activity in each of them.
 */
package com.privilix.video.hdmi.fragment.home;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.device.proto.DeviceProtos.SyncMessage;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.privilix.video.hdmi.AppContext;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.HomeLayout;
import com.privilix.video.hdmi.fragment.AddActivityFragment;
import com.privilix.video.hdmi.fragment.components.viewpager.CameraFragment;
import com.privilix.video.hdmi.fragment.components.widgets.EmptyActivityView;
import com.privilix.video.hdmi.fragment.util.ActivityListAdapter;
import com.privilix.video.hdmi.model.ActivityInfo;
import com.privilix.video.hdmi.model.Device;
import com.privilix.video.hdmi.model.DeviceConfig;
import com.privilix.video.hdmi.util.FrameCallback;
import com.privilix.video.hdmi.util.HDVCUtil;
import com.privilix.video.twitch.ui.TwitchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeActivityController extends HomeLayout {

    private final String TAG = "HomeDeviceController";
    @BindView(R.id.emptyView)
    EmptyActivityView mEmptyActivityView;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.home_activity_fl_listview)
    FrameLayout mFrameLayout;

    /**
     * One map per ActivityInfo, holding "name" and the full joined "path". It is rebuilt in query
     * order by loadActivities and read by openActivity.
     */
    private List<Map<String, String>> mActivityList = new ArrayList<Map<String, String>>();

    private QMUITipDialog mLoadingDialog;
    /**
     * Replaced by a new list for each new device rather than changed in place.
     */
    private ArrayList<SyncMessage> mDevices = new ArrayList<SyncMessage>();;
    /**
     * A LinkedHashMap keeps the order in which devices were discovered, keyed by display serial
     * number.
     */
    private HashMap<String, SyncMessage> mDeviceMap = new LinkedHashMap<String, SyncMessage>();
    /**
     * Created on the constructing thread's looper, so runnables posted from the scan callback run
     * on that thread.
     */
    Handler mHandler = new Handler();

    @Override
    public void setHomeControlListener(HomeControlListener listener) {
        super.setHomeControlListener(listener);
    }

    public HomeActivityController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_activity_layout, this);
        ButterKnife.bind(this);
        mLoadingDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(1)
                .setTipWord(getContext().getString(R.string.loading))
                .create();
        initTopBar();
    }

    protected String getTitle() {
        return getContext().getString(R.string.activity);
    }

    private void initTopBar() {
        mTopBar.setTitle(getTitle());
        mTopBar.addRightTextButton(getContext().getString(R.string.add), R.id.topbar_right_about_button)
                .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddActivityFragment fragment = new AddActivityFragment();
                dispatchFragmentSelected(fragment);
            }
        });
    }

    @Override
    public void onEnter() {
        super.onEnter();
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        AppContext.getInstance().scanDevices(null);
        // Emptying the map means devices seen in an earlier scan count as new again.
        mDeviceMap.clear();
    }

    @Override
    public void onExit() {
        super.onExit();
        AppContext.getInstance().scanDevices(new FrameCallback() {

            @Override
            public Object onFrame(Object frame, int rotation, int width, int height) {
                // Every frame delivered to this callback must be a SyncMessage, or the cast throws.
                SyncMessage device = (SyncMessage) frame;
                String deviceSn = HDVCUtil.getDisplayDevice(device.getIdentity().getSerialNumber());
                // Only the first frame for a serial registers a device. For example, frames from
                // A, then B, then A leave the map as {A, B} and skip the second A.
                if (!mDeviceMap.containsKey(deviceSn)) {
                    mDeviceMap.put(deviceSn, device);
                    int mapSize = mDeviceMap.size();
                    // The list is rebuilt from the map in insertion order and then swapped in
                    // whole.
                    ArrayList<SyncMessage> devicesCache = new ArrayList<SyncMessage>(mapSize);
                    for (String key : mDeviceMap.keySet()) {
                        devicesCache.add(mDeviceMap.get(key.toString()));
                    }
                    mDevices = devicesCache;

                    Device deviceTmp = new Device(device.getServer().getProtocolValue(),
                            device.getServer().getAddress(), device.getServer().getPort());
                    deviceTmp.setWifi("", "", device.getServer().getWifiInfo());
                    // Only the HTTP protocol selects HTTP mode; every other protocol value falls
                    // to RTSP.
                    if (device.getServer().getProtocol().equals(SyncMessage.ServerProtocol.SER_PROTO_HTTP)) {
                        deviceTmp.transMode = Device.TRANS_MODE_HTTP;
                    } else {
                        deviceTmp.transMode = Device.TRANS_MODE_RTSP;
                    }
                    AppContext.getInstance().addDevice(deviceTmp);
                    // Holds the trimmed serial of the most recently discovered new device, so the
                    // last device found wins.
                    AppContext.getInstance().deviceInfo = deviceSn.trim();

                    // The view and dialog changes are posted rather than made inside the callback.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The empty view is only hidden when activities exist; with none, the
                            // visibility set by loadActivities stays as it was.
                            if (mActivityList.size() > 0) {
                                mEmptyActivityView.setVisibility(GONE);
                                mFrameLayout.setVisibility(VISIBLE);
                            }
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    });
                }
                return null;
            }
        });
        // The list is loaded right after the scan starts, without waiting for any device.
        loadActivities();
    }

    private void openActivity(final int position) {
        // The position must index mActivityList, which shares its order with the adapter's
        // ActivityInfo list.
        final Map<String, String> activity = mActivityList.get(position);
        com.qmuiteam.qmui.arch.QMUIFragment fragment;
        if (activity.get("path").startsWith("auto://")) {
            // "auto://" paths are resolved to a stream path before the camera is opened
            if (activity.get("path").startsWith(TwitchFragment.getTwitchScheme())) {
                TwitchFragment twitchFragment = new TwitchFragment();
                twitchFragment.setListener(new TwitchFragment.TokenListener() {
                    @Override
                    public void onTokenReceived(String id) {
                        CameraFragment cameraFragment = new CameraFragment();
                        Map<String,String> twitchActivity = new HashMap<>();
                        twitchActivity.put("name", activity.get("name"));
                        twitchActivity.put("path", id);
                        cameraFragment.params = twitchActivity;
                        dispatchFragmentSelected(cameraFragment);
                    }
                });
                fragment = twitchFragment;
            } else {
                return;
            }
        } else {
            CameraFragment cameraFragment = new CameraFragment();
            // Non-auto activities pass their map straight to the camera fragment.
            cameraFragment.params = activity;

            fragment = cameraFragment;
        }

        dispatchFragmentSelected(fragment);
    }

    private void loadActivities() {
        // Clearing first keeps repeated loads from appending duplicates.
        mActivityList.clear();
        Select select = new Select();
        List<ActivityInfo> activityInfos = select.from(ActivityInfo.class).execute();
        for (ActivityInfo info : activityInfos) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("name", info.name);
            String path = info.path;
            // A slash is added only when missing. For example, "base" or "base/" with pathCode
            // "12" both become "base/12".
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            path = path + info.pathCode;
            item.put("path", path);
            mActivityList.add(item);
        }

        // The adapter receives the same ActivityInfo list that built mActivityList, so positions
        // line up.
        ActivityListAdapter adapter = new ActivityListAdapter(getContext(),
                R.layout.activitylist_item, activityInfos);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The app bitrate is only overwritten when a DeviceConfig has been initialised;
                // otherwise the existing value stays.
                if (DeviceConfig.hasInit()) {
                    DeviceConfig deviceConfig = DeviceConfig.get();
                    AppContext.getInstance().getAppConf().setBitrate(Integer.valueOf(deviceConfig.bitrate));
                }
                openActivity(position);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                Select select = new Select();
                // The database is queried again, and the entry at this position is taken from the
                // new result. This relies on the order matching the list being shown.
                List<ActivityInfo> activityInfos = select.from(ActivityInfo.class).execute();
                AddActivityFragment fragment = new AddActivityFragment();
                fragment.setActivityInfo(activityInfos.get(position));
                dispatchFragmentSelected(fragment);
                return true;
            }
        });

        // Empty state and list are mutually exclusive: one is VISIBLE and the other GONE.
        if (mActivityList.size() == 0) {
            mEmptyActivityView.setVisibility(VISIBLE);
            mFrameLayout.setVisibility(GONE);
        } else {
            mEmptyActivityView.setVisibility(GONE);
            mFrameLayout.setVisibility(VISIBLE);
        }
    }
}
