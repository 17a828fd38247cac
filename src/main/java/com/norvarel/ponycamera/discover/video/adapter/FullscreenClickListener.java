/*
 * Click listener for the fullscreen button. It passes the captured video view and its icon to the
 * adapter's static toggle, which picks the icon from the current mode and then switches the
 * player's fullscreen state.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norvarel.open.qbase.videoplayer.QkVideoView;

final class FullscreenClickListener implements View.OnClickListener {
    private final QkVideoView videoView;
    private final ImageView imageView;

    private FullscreenClickListener(QkVideoView videoView, ImageView imageView) {
        this.videoView = videoView;
        this.imageView = imageView;
    }

    public static View.OnClickListener create(QkVideoView videoView, ImageView imageView) {
        return new FullscreenClickListener(videoView, imageView);
    }

    @Override
    public void onClick(View v) {
        VideoFeedAdapter.toggleFullscreen(videoView, imageView, v);
    }
}
