package com.norvarel.ponycamera.discover.video.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norvarel.ponycamera.discover.PonyVideoView;

/**
 * Calls toggleFullscreen with the player and icon captured when setupVideo ran, so the icon tracks
 * that player's state.
 */
final class FullscreenClickListener implements View.OnClickListener {
    private final PonyVideoView videoView;
    private final ImageView imageView;

    private FullscreenClickListener(PonyVideoView videoView, ImageView imageView) {
        this.videoView = videoView;
        this.imageView = imageView;
    }

    public static View.OnClickListener create(PonyVideoView videoView, ImageView imageView) {
        return new FullscreenClickListener(videoView, imageView);
    }

    @Override
    public void onClick(View v) {
        VideoFeedAdapter.toggleFullscreen(videoView, imageView, v);
    }
}
