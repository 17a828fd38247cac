// Stand-in for the maker's native video player (com.qukan.media.player, QkmPlayer), not available
// here: what the player knows of its playback; the stand-in fills in the engine it plays on.
package com.qukan.media.player;

public class QkmPlayData {
    /** The engine playing: the stand-in plays on Android's MediaPlayer. */
    public String mMediaPlayerType = "android.media.MediaPlayer";
}
