// Stand-in (see the class comment below and the README).
package com.android.inno.editplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's ijkplayer-based native edit player (libinnoeditplayer). It keeps the
 * clip list, the play clock and the player's callbacks (prepared, clip completion, completion,
 * seek); it decodes nothing, so no picture reaches the clips' surfaces.
 */
public class IjkMediaPlayer implements EditPlayer {
    private static final class ClipEntry {
        final String path;
        final int duration;

        ClipEntry(String path, int duration) {
            this.path = path;
            this.duration = duration;
        }
    }

    private static int logLevel;
    private final Map<String, Long> options = new HashMap<>();
    private final List<ClipEntry> clips = new ArrayList<>();
    private final Handler handler;
    private OnPreparedListener onPrepared;
    private OnClipPreparedListener onClipPrepared;
    private OnCompletionListener onCompletion;
    private OnClipCompletionListener onClipCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private boolean prepared;
    private boolean playing;
    private boolean seeking;
    private long basePosition;
    private long startedAt;
    private int currentClip;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void native_setLogLevel(int level, boolean enabled) {
        logLevel = enabled ? level : 0;
    }

    /** category: 1 format, 2 codec, 4 player. */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnClipPreparedListener(OnClipPreparedListener listener) {
        onClipPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnClipCompletionListener(OnClipCompletionListener listener) {
        onClipCompletion = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void addClip(int track, String path, Surface surface, int start, int duration) throws IOException, PlayerErrors.PlayerException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no such clip: " + path);
        }
        if (duration <= 0) {
            throw new PlayerErrors.PlayerException("clip without length: " + path);
        }
        clips.add(new ClipEntry(path, duration));
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void prepareAsync(int startPosition) throws PlayerErrors.PlayerException {
        if (clips.isEmpty()) {
            throw new PlayerErrors.PlayerException("nothing to play");
        }
        basePosition = startPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                for (int i = 0; i < clips.size(); i++) {
                    if (onClipPrepared != null) {
                        onClipPrepared.onClipPrepared(IjkMediaPlayer.this, i);
                    }
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared(IjkMediaPlayer.this);
                }
                if (options.containsKey("4:start-on-prepared") && options.get("4:start-on-prepared") != 0) {
                    start();
                }
            }
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long position = getCurrentPosition();
            int clip = clipAt(position);
            while (currentClip < clip) {
                if (onClipCompletion != null) {
                    onClipCompletion.onClipCompletion(IjkMediaPlayer.this, currentClip, 0);
                }
                currentClip++;
            }
            if (position >= getDuration()) {
                playing = false;
                basePosition = getDuration();
                if (onCompletion != null) {
                    onCompletion.onCompletion(IjkMediaPlayer.this);
                }
                return;
            }
            handler.postDelayed(this, 40);
        }
    };

    private int clipAt(long position) {
        long end = 0;
        for (int i = 0; i < clips.size(); i++) {
            end += clips.get(i).duration;
            if (position < end) {
                return i;
            }
        }
        return clips.size();
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    @Override
    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long position, int mode, int accurate, int notify, int play) {
        seeking = true;
        basePosition = Math.max(0, Math.min(position, getDuration()));
        startedAt = SystemClock.uptimeMillis();
        currentClip = Math.min(clipAt(basePosition), Math.max(0, clips.size() - 1));
        handler.post(new Runnable() {
            @Override
            public void run() {
                seeking = false;
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void seekTo(int position, int mode, int accurate, int notify, int play) {
        seekTo((long) position, mode, accurate, notify, play);
    }

    @Override
    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public long getCurrentPosition() {
        long position = playing ? basePosition + SystemClock.uptimeMillis() - startedAt : basePosition;
        return Math.min(position, getDuration());
    }

    @Override
    public long getDuration() {
        long total = 0;
        for (ClipEntry clip : clips) {
            total += clip.duration;
        }
        return total;
    }

    @Override
    public void release() {
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        clips.clear();
    }
}
