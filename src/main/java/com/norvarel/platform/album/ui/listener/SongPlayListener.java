/*
 * Notifications for three playback transitions: started, paused and stopped.
 */
package com.norvarel.platform.album.ui.listener;

public interface SongPlayListener {
    void onPlayStarted();

    void onPlayPaused();

    void onPlayStopped();
}
