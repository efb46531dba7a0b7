/*
 * Tests the settings list, the add-device Wi-Fi flow and the video recorder through the app's own
 * UI under Robolectric. Helpers start MainActivity with the main looper drained, locate a list row
 * through the view found by its title text, and pick an entry from the sheet that row opens.
 * Results are read back from DeviceConfig, AppContext's app config, the "Device" preferences and
 * the shown fragment; the recorder test also checks files on disk and the paths Robolectric's
 * media scanner recorded.
 */
package com.privilix.video.hdmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.privilix.video.hdmi.ActivityListTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dmcbig.mediapicker.utils.FileUtils;
import com.privilix.video.hdmi.fragment.components.device.EscopeDeviceFragment;
import com.privilix.video.hdmi.fragment.home.HomeFragment;
import com.privilix.video.hdmi.fragment.record.VideoRecorder;
import com.privilix.video.hdmi.model.DeviceConfig;
import com.privilix.video.hdmi.settings.DeviceSettings;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDeviceTest {

    private static ShadowLooper main() {
        return shadowOf(Looper.getMainLooper());
    }

    private static Activity start() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work posted during setup, so the rows and detail labels are in place before a
        // test reads them.
        main().idle();
        return activity;
    }

    private static Fragment shownFragment(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.eyedemo);
    }

    private static QMUICommonListItemView row(Activity activity, String title) {
        // find returns the view carrying the title text; its parent is the whole row, which is the
        // part that reacts to clicks.
        return (QMUICommonListItemView) find(activity.getWindow().getDecorView(), title).getParent();
    }

    /** Opens the row's sheet and picks the entry with this text; returns the sheet. */
    private static Dialog pick(QMUICommonListItemView row, String entry) {
        // The sheet is asserted open before the entry is clicked, so a row that opens no sheet
        // fails here; callers then check isShowing on the returned sheet to see that it closed.
        row.performClick();
        main().idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        find(sheet.getWindow().getDecorView(), entry).performClick();
        main().idle();
        return sheet;
    }

    @Test
    public void settingsSheetsStoreOnlyTheBitrate() {
        Activity activity = start();
        assertFalse(pick(row(activity, "Resolution"), "720P").isShowing());
        assertFalse(pick(row(activity, "Orientation"), "Portrait").isShowing());
        // Resolution and orientation close their sheets but store nothing, so no config has been
        // saved yet.
        assertFalse(DeviceConfig.hasInit());

        QMUICommonListItemView bitrate = row(activity, "Bitrate");
        assertFalse(pick(bitrate, "2700kbsp").isShowing());
        // A chosen bitrate lands in DeviceConfig and AppContext's app config, and also shows as
        // the row's detail text and in a toast.
        assertEquals(2700, DeviceConfig.get().bitrate);
        assertEquals(2700, AppContext.getInstance().getAppConf().getBitrate());
        assertEquals("2700kbsp", bitrate.getDetailText().toString());
        assertEquals("Select 2700kbsp", ShadowToast.getTextOfLatestToast());

        // Default only shows its toast: the stored 2700 and the row label are left unchanged.
        pick(bitrate, "Default");
        assertEquals("Select Default", ShadowToast.getTextOfLatestToast());
        assertEquals(2700, DeviceConfig.get().bitrate);
        assertEquals("2700kbsp", bitrate.getDetailText().toString());
    }

    // the empty config, and the row label for each stored value
    @Test
    public void bitrateRowLabelFollowsTheStoredConfig() {
        // Before any save, get() returns 1280 by 720 with bitrate 0, and 0 shows as Default.
        DeviceConfig empty = DeviceConfig.get();
        assertFalse(DeviceConfig.hasInit());
        assertEquals(1280, empty.width);
        assertEquals(720, empty.height);
        assertEquals(0, empty.bitrate);
        assertEquals("Default", row(start(), "Bitrate").getDetailText().toString());

        // Each round saves a rate and starts a fresh activity so that the row reads the stored
        // value; 2000 has no label of its own, so like 0 it shows Default.
        int[] rates = {1800, 2700, 3000, 2000};
        String[] labels = {"1800kbsp", "2700kbsp", "3000kbsp", "Default"};
        for (int i = 0; i < rates.length; i++) {
            DeviceConfig conf = DeviceConfig.get();
            conf.bitrate = rates[i];
            conf.save();
            assertTrue(DeviceConfig.hasInit());
            assertEquals(labels[i], row(start(), "Bitrate").getDetailText().toString());
        }
    }

    @Test
    public void addDeviceFlowStoresTheDeviceSsid() throws Exception {
        // the settings singleton keeps the first application's store; each test has a new one
        java.lang.reflect.Field instance = DeviceSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the object argument is null; clearing it makes the next lookup
        // build a store for this test's application.
        instance.set(null, null);
        Activity activity = start();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);

        ((HomeFragment) shownFragment(activity)).startFragment(new EscopeDeviceFragment());
        main().idle();
        activity.findViewById(R.id.escope_device_btn_next).performClick();
        main().idle();

        // The Wi-Fi page reads the SSID on a timer; 500 ms of looper time lets a read happen
        // before the label is checked.
        main().idleFor(Duration.ofMillis(500));
        TextView current = activity.findViewById(R.id.device_wifi_tv_current_wifi);
        assertEquals("Current Wi-Fi: HomeNet", current.getText().toString());
        TextView button = activity.findViewById(R.id.device_wifi_btn_set_wifi);
        button.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Switching to the second SSID turns the button into Finish; tapping it stores that SSID
        // under "SSID" and returns to the home fragment.
        shadowOf(info).setSSID("TP-LINK_5A10");
        main().idleFor(Duration.ofMillis(500));
        assertEquals("Current Wi-Fi: TP-LINK_5A10", current.getText().toString());
        assertEquals(activity.getString(R.string.finish), button.getText().toString());
        button.performClick();
        main().idle();
        assertEquals("TP-LINK_5A10", activity.getSharedPreferences("Device", Context.MODE_PRIVATE)
                .getString("SSID", null));
        assertTrue(shownFragment(activity) instanceof HomeFragment);
    }

    @Test
    public void recordTimerHandsOnTheFileAndSnapshotSavesJpg() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        org.videolan.libvlc.MediaPlayer player = new org.videolan.libvlc.MediaPlayer();
        VideoRecorder recorder = new VideoRecorder();
        final List<String> shown = new ArrayList<>();
        recorder.setListener(shown::add);

        // a player that does not start recording: no timer, and the next toggle starts again
        recorder.toggleRecord(app, new org.videolan.libvlc.MediaPlayer() {
            @Override
            public boolean toggleRecord(String folder, String fileName) {
                return false;
            }
        });
        main().idleFor(Duration.ofSeconds(1));
        assertTrue(shown.isEmpty());
        recorder.toggleRecord(app, player);
        String recording = recorder.getCurRecordName();
        // The first label is "00:00"; after one second of looper time the last label is
        // "00:00:01".
        assertEquals("00:00", shown.get(0));
        main().idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", shown.get(shown.size() - 1));
        recorder.toggleRecord(app, player);
        // Stopping hands the file on; 200 ms of looper time lets the file appear and be passed to
        // the media scanner.
        main().idleFor(Duration.ofMillis(200));
        assertTrue(new File(recording).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recording));

        // Robolectric's MediaPlayer shadow needs media info for every data source it is given;
        // this provider answers each source with an empty one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        File dcim = new File(FileUtils.getFolder(app, Environment.DIRECTORY_DCIM));
        recorder.takeSnapshot(app, player);
        File[] jpgs = null;
        // The jpg appears asynchronously, so the DCIM folder is polled up to 100 times, 20 ms
        // apart, idling the looper each time.
        for (int i = 0; i < 100 && (jpgs == null || jpgs.length == 0); i++) {
            Thread.sleep(20);
            main().idle();
            jpgs = dcim.listFiles((dir, name) -> name.endsWith(".jpg"));
        }
        assertEquals(1, jpgs.length);
        // Registration with the media scanner can follow the file write, so it is polled
        // separately.
        for (int i = 0; i < 100 && !ShadowMediaScannerConnection.getSavedPaths()
                .contains(jpgs[0].getAbsolutePath()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(jpgs[0].getAbsolutePath()));
    }
}
