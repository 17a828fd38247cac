package com.norvarel.open.qbase.player;

import com.norvarel.framework.core.service.QkServiceDeclare;

/**
 * The player's native-library service. The media player of this build (the com.qukan.media
 * stand-in) brings no native libraries, so preparing it only records that the player side is ready.
 */
@QkServiceDeclare(api = PlayerInitService.class, singleton = false)
public class PlayerSoServiceImpl implements PlayerInitService {
    private static volatile boolean initialized;

    @Override
    public void initPlayer() {
        initialized = true;
    }
}
