/*
 * Lets a video controller ask about and toggle full-screen mode through its host.
 */
package com.norvarel.ponycamera.ugcalbum.album;

public interface FullScreenControl {
    boolean isFullScreen();

    void setFullScreen(boolean fullScreen);
}
