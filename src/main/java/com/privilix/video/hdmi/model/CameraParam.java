package com.privilix.video.hdmi.model;

import com.device.proto.DeviceProtos.SyncMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's camera state as its latest broadcast describes it. Sources and formats use the
 * scanner's values: source 1 is IPC and 2 anything else, format 1 is MJPEG and 2 anything else.
 */
public class CameraParam {
    public SyncMessage.BroadCode broadCode;
    /**
     * The AP id of broadCode, refreshed by updateBroadCode.
     */
    public String apId;
    private String customId;
    public int wifiChannel;
    public int broadVersionCode;
    public String broadVersionName;
    public int curFormat;
    public boolean interlace;
    public int curFps;
    public int curWidth;
    public int curHeight;
    public int curSource;

    /**
     * Offered streams, by source and then by format.
     */
    public final Map<Integer, Map<Integer, List<StreamParam>>> streams = new HashMap<>();

    public void updateBroadCode() {
        apId = broadCode == null ? null : broadCode.getAp().getId();
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void clearSource() {
        streams.clear();
    }

    public void addStreamParam(int source, int format, int width, int height, int fps) {
        Map<Integer, List<StreamParam>> formats = streams.get(source);
        if (formats == null) {
            formats = new HashMap<>();
            streams.put(source, formats);
        }
        List<StreamParam> list = formats.get(format);
        if (list == null) {
            list = new ArrayList<>();
            formats.put(format, list);
        }

        StreamParam param = new StreamParam();
        param.width = width;
        param.height = height;
        param.fps = fps;
        list.add(param);
    }
}
