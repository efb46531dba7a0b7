/*
 * Callback for a chunk of data with offset, length and flags, returning a caller-chosen value.
 */
package com.privilix.video.hdmi.util;

public interface FrameCallback<V> {
	V onFrame(Object data, int offset, int length, int flags);
}
