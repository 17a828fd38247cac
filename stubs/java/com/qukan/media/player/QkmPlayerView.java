// Stand-in for the maker's native video player view (com.qukan.media.player.QkmPlayerView,
// QkmPlayer), a device-level engine not available here. It grows over Android's MediaPlayer
// (Robolectric's shadow in tests) drawing on a TextureView: the Qkm calls its callers use set the
// source, prepare, start, pause, seek and loop, and the listeners hear prepared, first frame,
// buffering and completion. Cache clearing clears nothing: it keeps no cache.
package com.qukan.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.qukan.media.player.utils.IQkmPlayer;

public class QkmPlayerView extends FrameLayout {
    private MediaPlayer player;
    private final TextureView textureView;
    private Surface surface;
    private IQkmPlayer.OnInfoListener infoListener;
    private IQkmPlayer.OnErrorListener errorListener;
    private IQkmPlayer.PlayState state = IQkmPlayer.PlayState.STATE_IDLE;
    private boolean loop;
    private float volume = 1f;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private String extraInfo;
    private String dataSource;
    private final QkmPlayData playData = new QkmPlayData();

    public QkmPlayerView(Context context) {
        this(context, null);
    }

    public QkmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /** Deletes the player's cached media files; the stand-in keeps none. */
    public static void QkmClearAllCacheFiles() {
    }

    public QkmPlayerView QkmSetVerion(int version) {
        return this;
    }

    public QkmPlayerView QkmSetAspectRatio(IQkmPlayer.AspectRatio ratio) {
        return this;
    }

    public QkmPlayerView QkmSetLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
        return this;
    }

    public QkmPlayerView QkmSetLogLevel(int level) {
        return this;
    }

    public QkmPlayerView QkmSetVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
        return this;
    }

    public QkmPlayerView QkmEnableMediaCodec(boolean enable) {
        return this;
    }

    public QkmPlayerView QkmEnableFloatVideo() {
        return this;
    }

    public QkmPlayerView QkmInitPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setLooping(loop);
            player.setVolume(volume, volume);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    state = IQkmPlayer.PlayState.STATE_PREPARED;
                    if (seekWhenPrepared > 0) {
                        mp.seekTo((int) seekWhenPrepared);
                    }
                    if (infoListener != null) {
                        infoListener.onPrepared();
                    }
                    if (startWhenPrepared) {
                        startWhenPrepared = false;
                        QkmStart();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    state = IQkmPlayer.PlayState.STATE_COMPLETED;
                    if (infoListener != null) {
                        infoListener.onCompletion(true, 0);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    state = IQkmPlayer.PlayState.STATE_ERROR;
                    if (errorListener != null) {
                        errorListener.onError(what);
                    }
                    return true;
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (infoListener == null) {
                        return false;
                    }
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        infoListener.onBufferingStart(extra);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        infoListener.onBufferingEnd(extra);
                    } else {
                        infoListener.onInfo(what);
                    }
                    return true;
                }
            });
        }
        return this;
    }

    /** Peer-to-peer loading: the stand-in loads from the source only. */
    public QkmPlayerView QkmInitP2P(int enable) {
        return this;
    }

    /** How much the player buffers ahead: MediaPlayer decides. */
    public QkmPlayerView QkmSetMaxBufferDuration(int millis) {
        return this;
    }

    /** The player's report of the playback: the source and the state. */
    public org.json.JSONObject QkmGetSdkReport() {
        if (dataSource == null) {
            return null;
        }
        org.json.JSONObject report = new org.json.JSONObject();
        try {
            report.put("url", dataSource);
            report.put("state", state.name());
            report.put("extra", extraInfo);
        } catch (org.json.JSONException e) {
            return null;
        }
        return report;
    }

    public QkmPlayData getPlayDat() {
        return playData;
    }

    /** Frees the engine; the view can play again after QkmInitPlayer. */
    public void QkmRelease() {
        QkmDestroy();
    }

    public void QkmSetExtraInfo(String info) {
        this.extraInfo = info;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /** Taps on the picture go to listener (null: none). */
    public void setOnRenderClickListener(final IQkmPlayer.OnRenderClickListener listener) {
        textureView.setOnClickListener(listener == null ? null : v -> listener.onRenderClick());
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    /** Sets the source and prepares it, to start at seekTo ms. */
    public void QkmPreload(String url, long startOffset, long seekTo) {
        QkmInitPlayer();
        try {
            player.reset();
            player.setLooping(loop);
            player.setDataSource(url);
            dataSource = url;
            seekWhenPrepared = seekTo;
            state = IQkmPlayer.PlayState.STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            state = IQkmPlayer.PlayState.STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(-1);
            }
        }
    }

    public void QkmPreload(String url, long startOffset) {
        QkmPreload(url, startOffset, 0L);
    }

    /** Starts or resumes; a source still preparing starts once prepared. */
    public void QkmStart() {
        if (player == null) {
            return;
        }
        if (state == IQkmPlayer.PlayState.STATE_PREPARING) {
            startWhenPrepared = true;
            return;
        }
        if (state == IQkmPlayer.PlayState.STATE_PREPARED || state == IQkmPlayer.PlayState.STATE_PAUSED
                || state == IQkmPlayer.PlayState.STATE_COMPLETED) {
            boolean first = state == IQkmPlayer.PlayState.STATE_PREPARED;
            player.start();
            state = IQkmPlayer.PlayState.STATE_PLAYING;
            if (first && infoListener != null) {
                infoListener.onRenderStart();
            }
        }
    }

    public void QkmPause() {
        startWhenPrepared = false;
        if (player != null && state == IQkmPlayer.PlayState.STATE_PLAYING) {
            player.pause();
            state = IQkmPlayer.PlayState.STATE_PAUSED;
        }
    }

    public boolean QkmIsPlaying() {
        return player != null && state == IQkmPlayer.PlayState.STATE_PLAYING && player.isPlaying();
    }

    public IQkmPlayer.PlayState QkmGetCurState() {
        return state;
    }

    public long QkmGetCurrentPos() {
        return player == null || state == IQkmPlayer.PlayState.STATE_IDLE || state == IQkmPlayer.PlayState.STATE_ERROR
                || state == IQkmPlayer.PlayState.STATE_PREPARING ? 0 : player.getCurrentPosition();
    }

    public long QkmGetDuration() {
        return player == null || state == IQkmPlayer.PlayState.STATE_IDLE || state == IQkmPlayer.PlayState.STATE_ERROR
                || state == IQkmPlayer.PlayState.STATE_PREPARING ? 0 : player.getDuration();
    }

    public void QkmSeekTo(long position) {
        if (player != null && state != IQkmPlayer.PlayState.STATE_IDLE && state != IQkmPlayer.PlayState.STATE_PREPARING
                && state != IQkmPlayer.PlayState.STATE_ERROR) {
            player.seekTo((int) position);
        } else {
            seekWhenPrepared = position;
        }
    }

    public void QkmReset() {
        startWhenPrepared = false;
        if (player != null) {
            player.reset();
        }
        state = IQkmPlayer.PlayState.STATE_IDLE;
    }

    public void QkmDestroy() {
        startWhenPrepared = false;
        dataSource = null;
        if (player != null) {
            player.release();
            player = null;
        }
        state = IQkmPlayer.PlayState.STATE_IDLE;
    }
}
