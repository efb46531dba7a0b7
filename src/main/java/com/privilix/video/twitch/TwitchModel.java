/*
 * Marker interface that makes the Twitch response models Serializable.
 */
package com.privilix.video.twitch;

import java.io.Serializable;

public interface TwitchModel extends Serializable {
}
