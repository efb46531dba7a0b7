/*
 * Application subclass that holds process-wide state for the HDMI video side: a static instance
 * set in onCreate, camera parameters, a list of discovered devices kept unique by IP, a scan
 * callback and the AppConf object. onCreate builds the controller wrapper, the scanner,
 * ActiveAndroid and AppConf, and copies a raw resource into private files. Activities then call
 * initAppConf and releaseAppConf around their visible lifetime. The device code is mirrored into
 * the "Device" preferences file. onTerminate disposes ActiveAndroid and then runs each registered
 * terminate listener, one of which destroys AppConf.
 */
package com.privilix.video.hdmi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.example.mo.myapplication.AppConf;
import com.tencent.bugly.crashreport.CrashReport;
import com.privilix.video.hdmi.controller.ControllerWrapper;
import com.privilix.video.hdmi.model.CameraParam;
import com.privilix.video.hdmi.model.Device;
import com.privilix.video.hdmi.scan.DeviceScanner;
import com.privilix.video.hdmi.util.FrameCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class AppContext extends Application {

    public interface TerminateListener {
        void onAppTerminate();
    }

    /**
     * Set in onCreate before super.onCreate, so getInstance returns null only before the
     * application object has been created.
     */
    private static AppContext instance;

    public static AppContext getInstance() {return instance;}

    /**
     * Computed once at class load from the external storage root, with a trailing slash so file
     * names can be appended directly.
     */
    public static String storageDir = Environment.getExternalStorageDirectory().getPath() + "/chird/";

    private DeviceScanner deviceScanner;

    /**
     * Run in registration order by onTerminate; onCreate registers one that destroys appConf.
     */
    private ArrayList<TerminateListener> terminateListeners = new ArrayList<>();

    private CameraParam cameraParam = new CameraParam();

    /**
     * Defaults to "1", the same default that saveDeviceCode uses when it reads the stored value
     * back.
     */
    private String deviceCode = "1";
    public String deviceInfo = "";

    private ArrayList<Device> devices = new ArrayList<>();

    /**
     * Read and written only while holding this object's monitor, in getScanCallback and
     * scanDevices.
     */
    private FrameCallback<Boolean> scanCallback;

    private ControllerWrapper deviceManager;

    private boolean broadcastOn;

    public void setDeviceCode(String code) {
        deviceCode = code;

        saveDeviceCode(code);
    }

    /**
     * Skips the write when the stored value already equals code; commit writes synchronously and
     * its result is ignored.
     */
    private void saveDeviceCode(String code) {
        SharedPreferences sharedPref = getSharedPreferences(
                "Device", Context.MODE_PRIVATE);
        String cachedCode = sharedPref.getString("Code", "1");
        if (cachedCode.equals(code)) return;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Code", code);
        editor.commit();
    }

    public void setBroadcasting(boolean on) {
        // Turning broadcasting off also resets the version code in the shared CameraParam to 0;
        // turning it on leaves that value untouched.
        if (!on) cameraParam.broadVersionCode = 0;
        broadcastOn = on;
    }

    public CameraParam getCameraParam() {return cameraParam;}

    public FrameCallback<Boolean> getScanCallback() {
        synchronized (this) {
            return scanCallback;
        }
    }

    public ControllerWrapper getDeviceManager() {return deviceManager;}

    private final String sdpFileName = "media.sdp";

    public String getSdpPath() {
        return getFilesDir() + "/" + sdpFileName;
    }

    /**
     * Copies the raw mplayer resource to the path from getSdpPath only once: if that file already
     * exists, nothing is read. If the output file cannot be opened, the input is closed and the
     * method returns.
     */
    private void extractPlayer() {
        File player = new File(getSdpPath());
        if (player.exists()) return;

        InputStream source = getResources().openRawResource(R.raw.mplayer);
        FileOutputStream destination;

        try {
            destination = new FileOutputStream(getSdpPath());
        } catch (FileNotFoundException e) {
            try {
                source.close();
            } catch (Exception ignored) {
            }
            return;
        }

        // Copies in 7168-byte chunks until read returns zero or less; any read or write exception
        // ends the loop silently, and both streams are then closed.
        byte[] bytes = new byte[1024 * 7];
        int read;

        try {
            while ((read = source.read(bytes)) > 0) {
                destination.write(bytes, 0, read);
            }
        } catch (Exception ignored) {
        }

        try {
            destination.close();
        } catch (Exception ignored) {
        }

        try {
            source.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Rejects a device whose ip equals one already held. With a device at ip X stored, adding
     * another at X returns -1 and leaves the list unchanged; a new ip is appended and 0 is
     * returned.
     */
    public int addDevice(Device device) {
        for (Device currentDevice : devices) {
            if (currentDevice.ip.equals(device.ip)) return -1;
        }

        devices.add(device);
        return 0;
    }

    /**
     * Stores the callback under the lock before sending the scan broadcast, so any getScanCallback
     * call made after the send returns this callback.
     */
    public void scanDevices(FrameCallback callback) {
        synchronized (this) {
            scanCallback = callback;
        }

        Intent intent = new Intent();
        intent.setAction("com.ftr.endoscope.service.ScanDevice");
        sendBroadcast(intent);
    }

    private AppConf appConf;
    /**
     * Depends on onCreate having created appConf; the callback passed in answers 0 to every call.
     */
    public void initAppConf(){
        appConf.init(new AppConf.Callback() {
            @Override
            public int onCallback(int which, Object object, int offset, int size2) {
                return 0;
            }
        });
    }

    public void releaseAppConf(){
        appConf.deinit();
    }

    public AppConf getAppConf(){
        return appConf;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        try {
            ApplicationInfo info = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Crash reporting starts only when the manifest meta-data holds a buglyAppID string; a
            // NameNotFoundException is printed and startup continues.
            String appID = info.metaData.getString("buglyAppID");
            if (appID != null) {
                CrashReport.initCrashReport(getApplicationContext());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        deviceManager = new ControllerWrapper(this);
        deviceScanner = new DeviceScanner();

        com.activeandroid.ActiveAndroid.initialize(this);
        extractPlayer();


        // The terminate listener added next destroys this object, while initAppConf and
        // releaseAppConf only init and deinit it.
        appConf = new AppConf();

        terminateListeners.add(new TerminateListener() {
            @Override
            public void onAppTerminate() {
                appConf.destroy();
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        com.activeandroid.ActiveAndroid.dispose();
        // Listeners run after ActiveAndroid has been disposed.
        for (TerminateListener listener : terminateListeners) listener.onAppTerminate();
    }

}
