/*
 * Click listener for the volume button that hands the row's model, player and icon to the
 * adapter's mute toggle. The model's mute flag, not the player, decides the new state.
 * resetVideoState later clears that flag back to unmuted.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel;

final class MuteClickListener implements View.OnClickListener {
    private final DiscoverVideoModel model;
    private final QkVideoView videoView;
    private final ImageView imageView;

    private MuteClickListener(DiscoverVideoModel model, QkVideoView videoView, ImageView imageView) {
        this.model = model;
        this.videoView = videoView;
        this.imageView = imageView;
    }

    public static View.OnClickListener create(DiscoverVideoModel model, QkVideoView videoView, ImageView imageView) {
        return new MuteClickListener(model, videoView, imageView);
    }

    @Override
    public void onClick(View v) {
        VideoFeedAdapter.toggleMute(model, videoView, imageView, v);
    }
}
