/*
 * Keeps the full-screen flag for a player's host and lets the host react when it changes.
 */
package com.norvarel.ponycamera.ugcalbum.album;

public interface FullScreenStatusHolder {
    boolean getFullScreenStatus();
    void setFullScreenStatus(boolean fullScreen);
}
