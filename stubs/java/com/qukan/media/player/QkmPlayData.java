// Stand-in for the maker's native video player (com.qukan.media.player, QkmPlayer), not available
// here: the play report the player hands its listener; this stand-in sends none.
package com.qukan.media.player;

public class QkmPlayData {
}
