/*
 * Adapts the base controller to the QTT pool: one host frame is the player view, and the pool's
 * manager is made with it and plays into it. The pool's prepared, first-frame, completion and
 * error callbacks feed the base class's handlers, which report to the host and restart finished
 * videos. Apart from createView and setSource, the overrides check the manager, so calls before
 * createView or after releasePlayer do nothing and report zero.
 */
package com.norvarel.feed.video.compatibleApi.qtt;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.feed.video.compatibleApi.player.PlayerController;
import com.norvarel.open.qbase.videoplayer.VideoPlayerManager;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.utils.CommonUriUtils;

/**
 * The feed player on the QTT player pool (VideoPlayerManager): the neighbours' videos are
 * preloaded in spare player views, a page shown plays in the view that holds its video, and
 * views more than one page away are released.
 */
public class QttPlayerController extends PlayerController {
    private FrameLayout host;
    private VideoPlayerManager manager;
    private final MediaPlayerListener listener = new MediaPlayerListener() {
        @Override
        public void onPrepared() {
            onPlayerPrepared();
        }

        @Override
        public void onFirstFrameStart() {
            onPlayerFirstFrame();
        }

        @Override
        public void onCompletion() {
            onPlayerCompletion();
        }

        @Override
        public void onError(int what, String message) {
            onPlayerError(what);
        }
    };

    @Override
    protected View createView(Context context) {
        host = new FrameLayout(context);
        manager = new VideoPlayerManager(context);
        PlayerConfig config = new PlayerConfig.Builder().setBizTag("short_video_feed").build();
        // The feed's scale mode reaches the pool's config only here, when the view is made.
        config.aspectRatio = this.config.scaleMode;
        manager.setPlayerConfig(config);
        return host;
    }

    @Override
    protected void setSource(String url) {
        Uri uri = CommonUriUtils.buildRemoteUri(url);
        // Runs only when attachTo meets a new URL; the pool switches at the position set by
        // prepare or bind, and views far from that position are released last.
        manager.switchToUri(uri, getPosition());
        manager.addMediaPlayerListener(listener);
        manager.attachToContainer(host).play();
        manager.releaseDistantViews(getPosition());
    }

    @Override
    public void preload(String url, int position, boolean previous) {
        // Before createView there is no manager, so preloading is skipped.
        if (manager != null && url != null) {
            manager.preLoad(CommonUriUtils.buildRemoteUri(url), position);
        }
    }

    @Override
    protected void startPlayback() {
        if (manager != null) {
            manager.start();
        }
    }

    @Override
    protected void pausePlayback() {
        if (manager != null) {
            manager.pause();
        }
    }

    @Override
    protected boolean isPlayerPlaying() {
        return manager != null && manager.isPlaying();
    }

    @Override
    protected long currentPosition() {
        return manager == null ? 0 : manager.getCurrentPosition();
    }

    @Override
    protected long duration() {
        return manager == null ? 0 : manager.getDuration();
    }

    /** The pool's player counts the time really played. */
    @Override
    protected long watchedMillis() {
        // Feeds the base tick, so PlayerConstants.playTime comes from the pool's count: 12500 ms
        // watched gives 12.
        return manager == null ? 0 : manager.getWatchTime();
    }

    @Override
    protected void resetPlayer() {
        if (manager != null) {
            // Used by the base reset, which also clears the source so the next attach calls
            // setSource again.
            manager.releaseAllViews();
        }
    }

    @Override
    protected void releasePlayer() {
        if (manager != null) {
            manager.destroyAll();
            // With the manager gone, the next createPlayer after release makes a new host and
            // manager.
            manager = null;
        }
    }
}
