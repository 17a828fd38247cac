/*
 * Forwards clicks on the player's render surface to the detail activity, which starts or pauses
 * playback.
 */
package com.norvarel.ponycamera.discover.video.detail;

import com.qukan.media.player.utils.IQkmPlayer;

/**
 * Toggles playback when the video surface is clicked.
 */
final class VideoDetailRenderClickListener implements IQkmPlayer.OnRenderClickListener {

    private final DiscoverVideoDetailActivity activity;

    private VideoDetailRenderClickListener(DiscoverVideoDetailActivity activity) {
        this.activity = activity;
    }

    public static IQkmPlayer.OnRenderClickListener create(DiscoverVideoDetailActivity activity) {
        return new VideoDetailRenderClickListener(activity);
    }

    @Override
    public void onRenderClick() {
        // Uses the same path as the play button, so the icon stays in sync.
        activity.togglePlayPause();
    }
}
