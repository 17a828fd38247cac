/*
 * The engine under a player view. The view gives it a MediaEventListener, prepares it with a
 * PlayerConfig, takes its RenderSurface from getRenderView, and then loads a url or a data source
 * and drives playback. The engine's events come back through playbackListener.
 */
package com.norvarel.open.qbase.videoplayer.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvarel.open.qbase.videoplayer.ijk.RenderSurface;

import org.json.JSONObject;

import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/** A player engine under a QkVideoView; it reports to playbackListener. */
public abstract class BasePlayer {
    /**
     * Null until setEventListener is called; subclasses report their events through it.
     */
    protected MediaEventListener playbackListener;

    public void setEventListener(MediaEventListener listener) {
        this.playbackListener = listener;
    }

    public abstract void prepare(Context context, PlayerConfig config);

    public abstract RenderSurface getRenderView(Context context);

    /**
     * Preloads with request headers; the next two take a start position instead, and one of them
     * also starts playback.
     */
    public abstract void preload(String url, Map<String, String> headers);

    public abstract void preloadAndStart(String url, long seekTo);

    public abstract void preloadOnly(String url, long seekTo);

    /**
     * Plays from a data source such as AssetDataSource instead of a url.
     */
    public abstract void setDataSource(IMediaDataSource dataSource);

    public abstract void start();

    public abstract void pause();

    /** Pauses without telling the listeners. */
    public abstract void pauseOnly();

    public abstract void resume();

    public abstract void reset();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void seekTo(long position);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferPercent();

    public abstract String getUrl();

    public abstract JSONObject getSdkReport();

    /**
     * Output goes either to a Surface or to a SurfaceHolder, depending on what the render view
     * offers.
     */
    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float left, float right);
}
