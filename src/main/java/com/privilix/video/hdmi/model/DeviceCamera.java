/*
 * Plain holder for a camera's type, format, frame size and frame rate.
 */
package com.privilix.video.hdmi.model;

//设备摄像头参数
public class DeviceCamera {
    public int type;
    public int format;
    public int width;
    public int height;
    public int fps;
}
