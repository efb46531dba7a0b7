/*
 * Plain holder for a connection target: protocol, IP and port are set at construction, and camera
 * and Wi-Fi settings are attached later through setters.
 */
package com.privilix.video.hdmi.model;

public class Device {
    /**
     * Each mode group reuses the values 1 and 2, so a bare number means nothing unless you know
     * which setting it belongs to.
     */
    public static final int
            TRANS_MODE_RTSP=1,
            TRANS_MODE_HTTP=2,
            SPEEDMODE_FAST=1,
            SPEEDMODE_SLOW=2,
            DATAMODE_BUFFER=1,
            DATAMODE_DIRECT=2;

    public int proto;
    public int transMode;
    public String ip;
    public int port;
    public DeviceCamera camera;
    public String wifiName;
    public String wifiPwd;
    public int wifiChannel;

    public Device(int proto, String ip, int port){
        this.proto = proto;
        this.ip = ip;
        this.port = port;
    }

    public void setCamera(DeviceCamera camera){
        this.camera = camera;
    }

    public void setWifi(String wifiName, String wifiPwd, int wifiChannel){
        this.wifiChannel = wifiChannel;
        this.wifiName = wifiName;
        this.wifiPwd = wifiPwd;
    }
}
