// Stand-in for the maker's video player (com.qukan.media.player, QkmPlayer), not available here.
// Only what the code calls: clearing the player's cache, which this stand-in never fills.
package com.qukan.media.player;

public class QkmPlayerView {

    /** Deletes the player's cached media files; the stand-in keeps none. */
    public static void QkmClearAllCacheFiles() {
    }
}
