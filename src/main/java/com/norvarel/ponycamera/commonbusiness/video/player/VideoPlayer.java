/*
 * Contract between the video feed and a playback engine. It covers setup and configuration,
 * controller creation, starting playback for a feed item, preload management, attaching the view
 * and transport controls. T bounds the model type passed to startPlayback, and QttPlayerManager is
 * the implementation shown.
 */
package com.norvarel.ponycamera.commonbusiness.video.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.ponycamera.commonbusiness.video.adapter.BaseVideoAdapter;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;

public interface VideoPlayer<T extends BaseVideoModel> {

    void applyConfig(PlayerSettings config);

    BaseVideoController createController(PlayerHost host, BaseVideoAdapter adapter);

    void startPlayback(BaseVideoAdapter adapter, T model, BaseVideoController control, int itemPosition, int pos, long startTime);

    void preloadVideo(String url, int pos, boolean isPreDownload);

    void removePreload(String url, int pos);

    void attachTo(ViewGroup container);

    long getCurrentPosition();

    // resume
    void resume();

    // is playing
    boolean isPlaying();

    // pause
    void pause();

    // stop
    void stop();

    /**
     * In QttPlayerManager, init creates the objects that applyConfig, createController and
     * startPlayback use, so it has to come first.
     */
    void init(Context context);

    void suspend();

    void recover();

    void seekTo(int pos);

    void release();

    boolean isPlayerView(View child);

}
