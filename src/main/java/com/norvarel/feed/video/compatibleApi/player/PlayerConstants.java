package com.norvarel.feed.video.compatibleApi.player;

/**
 * What the feed player last measured of the video on screen: progress and length in ms, and
 * the time watched and the length in seconds, which the host reports as watch time.
 */
public final class PlayerConstants {
    public static volatile long playProgress;
    public static volatile long playDuration;
    public static volatile long playTime;
    public static volatile long duration;

    private PlayerConstants() {
    }
}
