package com.norvarel.open.qbase.player;

/**
 * The player service ServiceManager makes for PlayerInitService. The player in this build
 * (com.qukan.media's QkmPlayerView stand-in) needs no native library loaded first, so there is
 * nothing to ready.
 */
public class PlayerSoServiceImpl implements PlayerInitService {
    @Override
    public void initPlayer() {
    }
}
