/*
 * Adapts a QkRenderView to BasePlayer. prepare must come first: it creates and configures the view
 * and registers this object for its info and error callbacks, and until then control methods
 * return early or give 0, false or null. Control calls map directly onto the view's Qkm methods;
 * player callbacks become PlaybackListener events when a listener is set, while the last URL,
 * video size and buffer percentage are cached here.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvarel.open.qbase.videoplayer.ijk.RenderSurface;
import com.norvarel.open.qbase.videoplayer.player.BasePlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class VideoPlayerImpl extends BasePlayer implements IQkmPlayer.OnErrorListener,
        IQkmPlayer.OnInfoListener {

    private QkRenderView mPlayerView;
    private String mCurrentUrl;
    private int videoWidth;
    private int videoHeight;
    private int mCurrentBufferPercentage;

    @Override
    public void prepare(Context context, PlayerConfig playerConfig) {
        // All settings are applied before QkmInitPlayer, and getRenderView returns null until this
        // has run.
        mPlayerView = new QkRenderView(context);
        mPlayerView.QkmSetVerion(playerConfig.version);
        // Log level is 3 with debugLog and 88 otherwise; MediaCodec decoding is always disabled
        // and P2P is passed as 1 or 0.
        mPlayerView.QkmSetLogLevel(playerConfig.debugLog ? 3 : 88);
        mPlayerView.QkmEnableMediaCodec(false);
        mPlayerView.QkmInitP2P(playerConfig.enableP2P ? 1 : 0);
        mPlayerView.QkmSetLoop(playerConfig.loop);
        mPlayerView.QkmSetExtraInfo(playerConfig.extraInfo);
        mPlayerView.QkmSetMaxBufferDuration(playerConfig.maxBufferDuration);
        mPlayerView.QkmInitPlayer();
        mPlayerView.setOnInfoListener(this);
        mPlayerView.setOnErrorListener(this);
    }

    @Override
    public RenderSurface getRenderView(Context context) {
        return mPlayerView;
    }

    @Override
    public void preload(String url, Map<String, String> headers) {
        if (mPlayerView == null) {
            return;
        }
        // Storing the URL first lets getUrl report it before playback starts; preloadOnly and
        // preloadAndStart do the same.
        mCurrentUrl = url;
        mPlayerView.QkmPreload(url, 0L);
    }

    @Override
    public void preloadAndStart(String url, long seekTo) {
        if (mPlayerView == null) {
            return;
        }
        mCurrentUrl = url;
        mPlayerView.QkmPreload(url, 0L, seekTo);
        mPlayerView.QkmStart();
    }

    /**
     * Like setSurface and setDisplay this is a no-op, so whatever is passed here has no effect.
     */
    @Override
    public void setDataSource(IMediaDataSource dataSource) {
        //don`t support
    }

    @Override
    public void start() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.QkmStart();
    }

    @Override
    public void pause() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.QkmPause();
    }

    @Override
    public void preloadOnly(String url, long seekTo) {
        if (mPlayerView == null) {
            return;
        }
        mCurrentUrl = url;
        mPlayerView.QkmPreload(url, 0L, seekTo);
    }

    @Override
    public String getUrl() {
        return mCurrentUrl;
    }


    @Override
    public JSONObject getSdkReport() {
        return buildReport(mPlayerView);
    }

    /**
     * Prefers the SDK report; if that is null but play data exists, builds an object holding only
     * the player type, printing any exception and still returning what was built. Returns null
     * when the view is null or neither source yields data.
     */
    private JSONObject buildReport(QkmPlayerView view) {
        JSONObject report = null;
        if (view == null) {
            return report;
        }
        report = view.QkmGetSdkReport();
        if (report == null && view.getPlayDat() != null) {
            try {
                report = new JSONObject();
                report.put("playertype", view.getPlayDat().mMediaPlayerType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return report;
    }

    @Override
    public void pauseOnly() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.QkmPause();
    }

    @Override
    public void resume() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.QkmStart();
    }

    @Override
    public void reset() {
        if (mPlayerView != null) {
            mPlayerView.QkmReset();
        }
        // Clearing the cached size lets the next onVideoSizeChanged report a size even if it
        // equals the old one.
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.QkmIsPlaying();
    }

    @Override
    public void seekTo(long position) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.QkmSeekTo(position);
        // The listener gets onSeekStart as soon as the seek is issued.
        if (playbackListener != null) {
            playbackListener.onSeekStart();
        }
    }

    @Override
    public void release() {
        if (mPlayerView != null) {
            mPlayerView.QkmRelease();
        }
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayerView == null) {
            return 0;
        }
        return mPlayerView.QkmGetCurrentPos();
    }

    @Override
    public long getDuration() {
        if (mPlayerView == null) {
            return 0;
        }
        return mPlayerView.QkmGetDuration();
    }

    @Override
    public int getBufferPercent() {
        if (mPlayerView == null) {
            return 0;
        }
        // Returns the last value pushed by onBufferingUpdate; reset and release do not clear it.
        return mCurrentBufferPercentage;
    }

    @Override
    public void setSurface(Surface surface) {
        //don`t support
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        //don`t support
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayerView == null) {
            return;
        }
        // Only the left channel value is passed on; rightVolume is ignored.
        mPlayerView.QkmSetVolume(leftVolume);
    }

    @Override
    public void onInfo(int what) {
        if (playbackListener != null) {
            // The extra argument is always 1, since the player callback supplies only what.
            playbackListener.onInfo(what, 1);
        }
    }

    @Override
    public void onPrepared() {
        if (playbackListener != null) {
            playbackListener.onPrepared();
        }
    }

    @Override
    public void onRenderStart() {

        if (playbackListener != null) {
            playbackListener.onFirstFrameStart();
        }
    }

    @Override
    public void onBufferingStart(int percent) {
        if (playbackListener != null) {
            playbackListener.onLoadStart(percent);
        }
    }

    @Override
    public void onBufferingEnd(int percent) {

        if (playbackListener != null) {
            playbackListener.onLoadEnd(percent);
        }
    }

    @Override
    public void onSeekStart(int percent) {
        if (playbackListener != null) {
            playbackListener.onSeekStart();
        }
    }

    @Override
    public void onSeekLoadComplete(int percent) {

    }

    @Override
    public void onBufferingUpdate(int percent) {
        mCurrentBufferPercentage = percent;
    }

    @Override
    public void onCompletion(boolean isNormalEnd, int index) {
        if (playbackListener != null) {
            playbackListener.onCompletion();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        // Forwards only real changes: a 1280x720 report after 1280x720 is dropped, while 720x1280
        // updates the cache and notifies. Nothing is cached while no listener is set, so the first
        // size after one is attached still gets through.
        if (playbackListener != null
                && ((videoWidth != width || videoHeight != height)
        )) {
            videoWidth = width;
            videoHeight = height;
            playbackListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onReportPlayData(QkmPlayData qkmPlayData) {

    }

    @Override
    public void onReplay(boolean flag) {
        if (playbackListener != null) {
            playbackListener.onReplay(flag);
        }
    }

    @Override
    public void onError(int what) {
        // The player reports only a code, so the listener receives an empty message.
        if (playbackListener != null) {
            playbackListener.onError(what, "");
        }
    }
}
