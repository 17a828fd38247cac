/*
 * Click listener for the play icon that captures everything the adapter's play handler needs for
 * one row: the adapter, the row's model and holder, the controller created for that bind, the
 * player and the icon. On the row's first press the adapter starts loading the video. After that,
 * each press toggles between pause and resume and swaps the icon to match.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.ponycamera.discover.DiscoverVideoOpController;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel;

final class PlayClickListener implements View.OnClickListener {
    private final VideoFeedAdapter adapter;
    private final DiscoverVideoModel model;
    private final BaseViewHolder holder;
    private final DiscoverVideoOpController controller;
    private final QkVideoView videoView;
    private final ImageView coverImage;

    private PlayClickListener(VideoFeedAdapter adapter,
                              DiscoverVideoModel model,
                              BaseViewHolder holder,
                              DiscoverVideoOpController controller,
                              QkVideoView videoView,
                              ImageView coverImage) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.controller = controller;
        this.videoView = videoView;
        this.coverImage = coverImage;
    }

    public static View.OnClickListener create(VideoFeedAdapter adapter,
                                              DiscoverVideoModel model,
                                              BaseViewHolder holder,
                                              DiscoverVideoOpController controller,
                                              QkVideoView videoView,
                                              ImageView coverImage) {
        return new PlayClickListener(adapter, model, holder, controller, videoView, coverImage);
    }

    @Override
    public void onClick(View v) {
        // coverImage is the play icon passed in by bindData, which the handler repaints as play or
        // pause.
        adapter.onPlayClick(model, holder, controller, videoView, coverImage, v);
    }
}
