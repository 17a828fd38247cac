package com.norvarel.feed.video.compatibleApi.player;

/** Player events of the feed. */
public final class PlayerEvents {
    private PlayerEvents() {
    }

    /** The page that owns the player and takes the clicks on its control panel. */
    public interface PlayerEventListener extends android.view.View.OnClickListener {
    }
}
