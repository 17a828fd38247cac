package com.norvarel.open.qbase.videoplayer.core;

/** What a controller can ask of a player. */
public interface PlayerControl {
    void start();

    void pause();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    /** Milliseconds really played. */
    long getWatchTime();

    void seekTo(long position);

    void setMediaIntercept(MediaIntercept intercept);

    /** Plays the same video again from where it failed. */
    void retry();
}
