package com.norvarel.open.qbase.player;

/**
 * Prepares the media player's native side; players call it right before a player is created.
 */
public interface PlayerInitService {
    void initPlayer();
}
