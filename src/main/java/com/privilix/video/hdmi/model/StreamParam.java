/*
 * Plain holder for a stream's frame width, height and frame rate.
 */
package com.privilix.video.hdmi.model;

public class StreamParam {
    public int width;
    public int height;
    public int fps;
}
