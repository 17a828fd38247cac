package com.norvarel.open.qbase.player;

/** Readies the player's libraries; QttPlayerManager asks for it right before a player is made. */
public interface PlayerInitService {
    void initPlayer();
}
