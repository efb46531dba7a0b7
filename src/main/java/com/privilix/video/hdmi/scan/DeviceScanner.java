/*
 * Discovers a device on the local Wi-Fi by listening for UDP broadcasts, decoding each datagram as
 * framed protobuf SyncMessage data, copying its fields into the shared CameraParam and then
 * handing the message to the app's scan callback. startScan starts this Runnable on a thread if
 * none is running and sets the state field. The run loop polls that field to reopen a broadcast
 * socket on port 8866 and then block in receive. Separately, a Handler task waits until both the
 * Wi-Fi BSSID and the ap id from a packet are known, then fetches a device code over HTTP. The
 * receiver thread writes bssid, apId and sock, and the Handler task and stopScan read them.
 */
package com.privilix.video.hdmi.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.device.proto.DeviceProtos.SyncMessage;
import com.alibaba.fastjson.JSONObject;
import com.stream.chunk.parser.FrameParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.privilix.video.hdmi.AppContext;
import com.privilix.video.hdmi.model.CameraParam;
import com.privilix.video.hdmi.util.FrameCallback;
import com.privilix.video.hdmi.util.StringUtils;

import okhttp3.Call;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceScanner implements Runnable {
    /**
     * Set true by run itself and false when run ends, so startScan uses it to decide whether a new
     * receiver thread is needed.
     */
    private boolean running = false;
    private String broadcastAddress = "";
    private String serviceName = "ScanDevice";

    private DatagramSocket sock = null;
    private InetAddress address;

    // 获取当前连接的ap BSSID
    private WifiManager wifiManager;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Records whether this object currently holds its one acquire of the multicast lock, so
     * acquireLock and releaseLock stay paired.
     */
    private Boolean lockHeld = false;

    /**
     * Refreshed from the current Wi-Fi connection each time a packet is accepted; together with
     * apId it keys the request in scanTask.
     */
    private String bssid;
    private String apId;

    private String urlTemplate = "https://portal.example/Home/Equip/index/id/%@/ap/%s";
    private String buildUrl(String bssId, String ap) {
        return "https://portal.example/Home/Equip/index/id/" + bssId + "/ap/" + ap;
    }

    private Handler handler;
    /**
     * Runs on the Handler's thread. While bssid or apId is missing or empty it reposts itself
     * every 2 seconds, and after a failed request it retries in 60 seconds. After a response it is
     * not posted again, so the code is fetched once per successful lookup.
     */
    private Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            String id = DeviceScanner.this.bssid;
            String ap = DeviceScanner.this.apId;
            if (id == null || id.equals("") || ap == null || ap.equals("")) {
                handler.postDelayed(scanTask, 2000);
            } else {
                OkHttpUtils.get()
                        .url(buildUrl(id, ap))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                handler.postDelayed(scanTask, 1000 * 60);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The response is parsed as a JSON object, and its "code" field is
                                // stored as the device code in AppContext.
                                JSONObject object = JSONObject.parseObject(response);
                                String code = object.getString("code");
                                AppContext.getInstance().setDeviceCode(code);
                            }
                        });
            }
        }
    };

    public DeviceScanner() {
        init();
    }

    /**
     * Copies one SyncMessage into the shared CameraParam: broadCode (updateBroadCode runs only
     * when it changes), custom id, Wi-Fi channel, version, and the current source's format,
     * interlace, fps and size. It then rebuilds the stream list. Formats map to 1 for MJPEG and 2
     * for anything else, and sources map to 1 for IPC and 2 otherwise.
     */
    private void updateParams(SyncMessage packet) {
        CameraParam cameraParam = AppContext.getInstance().getCameraParam();
        SyncMessage.BroadCode broadCode = packet.getBroadCode();
        SyncMessage.Version version = packet.getVersion();
        String customId = packet.getCustomInfo().getId();

        if (cameraParam.broadCode == null || !broadCode.equals(cameraParam.broadCode)) {
            cameraParam.broadCode = broadCode;
            cameraParam.updateBroadCode();
        }

        if (cameraParam.getCustomId() == null || !customId.equals(cameraParam.getCustomId())) {
            cameraParam.setCustomId(packet.getCustomInfo().getId());
        }

        int wifiChannel = packet.getWifi().getChannel();
        if (wifiChannel != cameraParam.wifiChannel) {
            cameraParam.wifiChannel = packet.getWifi().getChannel();
        }

        if (version != null) {
            if (cameraParam.broadVersionCode != packet.getVersion().getCode()) {
                cameraParam.broadVersionCode = packet.getVersion().getCode();
            }
            if (cameraParam.broadVersionName == null || !cameraParam.broadVersionName.equals(packet.getVersion().getName())) {
                cameraParam.broadVersionName = packet.getVersion().getName();
            }
        }

        int totalSourceNum = packet.getSourceCount();
        SyncMessage.CurrentSource currentSource = packet.getCurrentSource();
        int curFormat = currentSource.getPicFormat() == SyncMessage.PicFormat.PIC_FORMAT_MJPEG ? 1 : 2;
        if (curFormat != cameraParam.curFormat) {
            cameraParam.curFormat = curFormat;
        }

        boolean interlace = packet.getCurrentSource().getInterlace();
        cameraParam.interlace = interlace;
        int curFps = currentSource.getFps();
        if (cameraParam.curFps != curFps) {
            cameraParam.curFps = currentSource.getFps();
        }

        int curHeight = currentSource.getHeight();
        if (cameraParam.curHeight != curHeight) {
            cameraParam.curHeight = currentSource.getHeight();
        }

        int curWidth = currentSource.getWidth();
        if (cameraParam.curWidth != curWidth) {
            cameraParam.curWidth = currentSource.getWidth();
        }

        int curSource = currentSource.getPicSource() == SyncMessage.PicSource.PIC_SOURCE_IPC ? 1 : 2;
        if (curSource != cameraParam.curSource) {
            cameraParam.curSource = curSource;
        }

        // Clearing first means the stream list reflects only this packet, so a source absent from
        // a later packet disappears.
        cameraParam.clearSource();

        // Walks source, then track, then stream: the source sets the stream's source value, the
        // track its format, and the stream its size and fps. Example: an IPC source with a
        // non-MJPEG track holding 640x480 at 30 fps adds (1, 2, 640, 480, 30), while a 1280x720
        // stream on the same track is dropped.
        for (int i = 0; i < totalSourceNum; i++) {
            SyncMessage.Source source = packet.getSource(i);
            int trackNum = source.getTrackCount();

            for (int j = 0; j < trackNum; j++){
                SyncMessage.Track track = source.getTrack(j);
                int streamNum = track.getStreamCount();

                for (int k = 0; k < streamNum; k++) {
                    SyncMessage.Stream stream = track.getStream(k);
                    int width = stream.getWidth();
                    int height = stream.getHeight();
                    int fps = stream.getFps();
                    int streamSource = source.getPicSource() == SyncMessage.PicSource.PIC_SOURCE_IPC ? 1 : 2;
                    int streamFormat = track.getPicFormat() == SyncMessage.PicFormat.PIC_FORMAT_MJPEG ? 1 : 2;
                    // MJPEG streams are all kept, other formats only at 480, 240 or 360 lines
                    if (streamFormat == 2 && (height == 480 || height == 240 || height == 360) || streamFormat == 1) {
                        cameraParam.addStreamParam(streamSource, streamFormat, width, height, fps);
                    }
                }
            }
        }
    }

    /**
     * Called from the constructor, so that must run on a thread with a Looper, which the
     * no-argument Handler needs. scanTask is posted at once, the restart receiver is registered,
     * and the first scan is started.
     */
    private void init() {
        handler = new Handler();
        handler.post(scanTask);

        wifiManager = (WifiManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        multicastLock = wifiManager.createMulticastLock("test wifi");
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionName);
        AppContext.getInstance().getApplicationContext().registerReceiver(receiver, filter);
        startScan();
    }


    private final String actionName ="com.ftr.endoscope.service.ScanDevice";
    /**
     * Restarts the scan only when an app scan callback is set. stopScan closes the socket, which
     * ends a blocked receive with an exception. startScan then sets the start state, so the loop
     * opens a fresh socket.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FrameCallback<Boolean> cb = AppContext.getInstance().getScanCallback();
            if (cb != null) {
                stopScan();
                startScan();
            }
        }
    };

    private String findBroadcastAddress() throws SocketException {

        System.setProperty("java.net.preferIPv4Stack", "true");
        for(Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();niEnum.hasMoreElements();){
            NetworkInterface ni = niEnum.nextElement();
            if(!ni.isLoopback()){
                for(InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
                    if(interfaceAddress.getBroadcast() != null) {
                        return interfaceAddress.getBroadcast().toString().substring(1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Written by startScan under this object's lock and by the receive branch, and read by the run
     * loop on each pass. 0 makes the loop sleep in 100 ms steps until a start is asked for; 1
     * receives, 3 reopens the socket and 4 ends the loop.
     */
    private int state = 0;
    private final int stateReceiving = 1;
    private final int stateIdle = 2;
    private final int stateStart= 3;
    private final int stateStop = 4;

    /**
     * Synchronized so the state write cannot interleave with the receive branch's check-and-reset
     * to 0. The multicast lock is acquired before the start state is set.
     */
    private synchronized void startScan() {
        if (!running) {
            Thread thread = new Thread(this);
            thread.start();
        }

        acquireLock();
        state = stateStart;
    }

    /**
     * Closes and drops the socket and releases the multicast lock but leaves state unchanged. A
     * thread blocked in receive gets an exception, finds no socket, and drops to state 0 unless a
     * start was asked for meanwhile.
     */
    private void stopScan() {
        if (sock != null) {
            Log.e(DeviceScanner.class.toString(), "stopScanDevice close sock");
            if (!sock.isClosed())
                sock.close();
            sock.disconnect();
            sock = null;
        }

        releaseLock();
    }

    /**
     * A MulticastLock is reference-counted by default, so the flag keeps repeated calls from
     * stacking acquires; releaseLock likewise releases only when the lock is held.
     */
    public void acquireLock() {
        synchronized (lockHeld) {
            if (!lockHeld) {
                multicastLock.acquire();
                lockHeld = true;
            }
        }
    }

    public void releaseLock() {
        synchronized (lockHeld) {
            if (lockHeld) {
                multicastLock.release();
                lockHeld = false;
            }
        }
    }

    private boolean stopped = false;

    /**
     * Loops until state 4 is seen. The 1024-byte buffer is reused for every packet: longer
     * datagrams are cut to that size, and only the first pack.getLength() bytes are parsed.
     */
    @Override
    public void run() {
        byte[] buf = new byte[1024];
        DatagramPacket pack = new DatagramPacket(buf, buf.length);
        running = true;
        stopped = false;

        while (!stopped) {
            switch (state) {
                case stateReceiving:
                    // 等待广播数据
                    try {
                        if (sock == null || sock.isClosed()) {
                            // A start asked for since the switch read the state is kept.
                            synchronized (this) {
                                if (state == stateReceiving) state = 0;
                            }
                            break;
                        }
                        // Blocks until a datagram arrives or the socket is closed by stopScan.
                        sock.receive(pack);

                        // While the device manager reports active, packets are still read but
                        // ignored, leaving bssid and CameraParam unchanged.
                        if (AppContext.getInstance().getDeviceManager().isActive())
                            break;

                        WifiInfo info = wifiManager.getConnectionInfo();
                        bssid = info.getBSSID();
                        onPacket(buf, 0, pack.getLength());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case stateStop:
                    stopped = true;
                    break;
                case stateStart:
                    // Any earlier socket is closed before port 8866 is bound again.
                    if (sock != null) {
                        Log.e(DeviceScanner.class.toString(), "startDevice close sock first");
                        if (!sock.isClosed())
                            sock.close();
                        sock.disconnect();
                        sock = null;
                    }
                    // 开始一个新的广播扫描
                    try {
                        broadcastAddress  = findBroadcastAddress();
                        // Without a broadcast address the thread exits, and the next startScan
                        // starts a new one.
                        if (StringUtils.isEmpty(broadcastAddress)) {
                            running = false;
                            releaseLock();
                            return;
                        }
                        // Created unbound so that setReuseAddress, which must precede bind to take
                        // effect, applies before binding port 8866 on all local addresses.
                        sock = new DatagramSocket(null);
                        sock.setReuseAddress(true);
                        sock.bind(new InetSocketAddress(8866));
                        sock.setBroadcast(true);
                        address = InetAddress.getByName(broadcastAddress);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sock != null) sock.close();
                    }
                    // Reached even when opening failed; the receiving branch then finds no open socket
                    // and goes to state 0.
                    state = stateReceiving;
                    break;
                default:
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        running = false;
    }

    /**
     * A fresh FrameParser is fed each datagram, and the callback treats each frame object it gets
     * as a byte array holding one SyncMessage.
     */
    public void onPacket(byte[] data, int offset, int length) {
        FrameParser parser = new FrameParser();

        parser.feed(data, offset, length, new FrameCallback() {
            @Override
            public Object onFrame(Object frame, int frameOffset, int frameLength, int flags) {
                byte[] b = (byte[]) frame;
                SyncMessage syncMsg = null;

                try {
                     syncMsg = SyncMessage.parseFrom(b);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

                // A frame that fails to parse is logged and skipped without touching any shared
                // state.
                if (syncMsg == null)
                    return 0;

                // Setting apId here is what lets scanTask's lookup proceed once bssid is also
                // known.
                apId = syncMsg.getBroadCode().getAp().getId();
                syncMsg.getHeader().getId();
                updateParams(syncMsg);
                AppContext appContext = AppContext.getInstance();
                if (appContext == null) {
                    return 0;
                }
                // Once the shared state is updated, the app is flagged as broadcasting and the
                // scan callback receives the message itself. Exceptions it throws are logged here
                // rather than reaching the receive loop.
                appContext.setBroadcasting(true);

                FrameCallback<Boolean> cb = appContext.getScanCallback();
                if (cb != null) {
                    try {
                        cb.onFrame(syncMsg, 0, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }
        });
    }
}
