package com.norvarel.feed.video.compatibleApi.qtt;

import android.content.Context;
import android.view.View;

import com.norvarel.feed.video.compatibleApi.player.PlayerController;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.utils.IQkmPlayer;

/** The feed player on the maker's Qkm player view. */
public class QttPlayerController extends PlayerController {
    private QkmPlayerView player;

    @Override
    protected View createView(Context context) {
        player = new QkmPlayerView(context);
        player.QkmSetVerion(15)
                .QkmSetAspectRatio(config.scaleMode == 1 ? IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT
                        : IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                .QkmSetLoop(false)
                .QkmInitPlayer();
        player.QkmSetExtraInfo("short_video_feed");
        player.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int what) {
                onPlayerError(what);
            }
        });
        player.setOnInfoListener(new IQkmPlayer.OnInfoListener() {
            @Override
            public void onBufferingStart(int i) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onBufferingEnd(int i) {
            }

            @Override
            public void onSeekStart(int i) {
            }

            @Override
            public void onSeekLoadComplete(int i) {
            }

            @Override
            public void onPrepared() {
                onPlayerPrepared();
            }

            @Override
            public void onCompletion(boolean isNormalEnd, int index) {
                onPlayerCompletion();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
            }

            @Override
            public void onRenderStart() {
                onPlayerFirstFrame();
            }

            @Override
            public void onReportPlayData(QkmPlayData data) {
            }

            @Override
            public void onReplay(boolean auto) {
            }

            @Override
            public void onInfo(int what) {
            }
        });
        return player;
    }

    @Override
    protected void applyScaleMode(int scaleMode) {
        if (player != null) {
            player.QkmSetAspectRatio(scaleMode == 1 ? IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT
                    : IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT);
        }
    }

    @Override
    protected void setSource(String url) {
        player.QkmPreload(url, 0L, 0L);
    }

    @Override
    protected void startPlayback() {
        if (player != null) {
            player.QkmStart();
        }
    }

    @Override
    protected void pausePlayback() {
        if (player != null) {
            player.QkmPause();
        }
    }

    @Override
    protected boolean isPlayerPlaying() {
        return player != null && player.QkmIsPlaying();
    }

    @Override
    protected long currentPosition() {
        return player == null ? 0 : player.QkmGetCurrentPos();
    }

    @Override
    protected long duration() {
        return player == null ? 0 : player.QkmGetDuration();
    }

    @Override
    protected void resetPlayer() {
        if (player != null) {
            player.QkmReset();
        }
    }

    @Override
    protected void releasePlayer() {
        if (player != null) {
            player.QkmDestroy();
            player = null;
        }
    }
}
