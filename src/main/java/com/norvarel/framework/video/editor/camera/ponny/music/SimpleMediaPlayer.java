/*
 * Wraps an Android MediaPlayer to loop a single file path and report its state to registered
 * listeners. setDataSource builds a fresh player and prepares it asynchronously; when preparation
 * finishes, the prepared callback notifies listeners and starts playback. It also starts a 40 ms
 * tick on the main thread that reports progress and keeps playback inside an optional clip range.
 * Player callbacks are reposted through UiThreadHandler before they reach listeners. Because a new
 * path runs reset(), which clears the listener list, listeners should be added after setDataSource
 * is called with that path.
 */
package com.norvarel.framework.video.editor.camera.ponny.music;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 系统播放器的简单封装，支持简单的播放/暂停等。
 */

public class SimpleMediaPlayer {
    /**
     * release() clears this reference, so the methods' null checks skip a released player.
     */
    MediaPlayer mediaPlayer;
    final String tag = getClass().getSimpleName();
    /**
     * Set by release() and cleared by setDataSource for a new path; while true, ticks skip
     * progress reports.
     */
    private boolean stopped;
    private Disposable progressSubscription;
    /**
     * Cleared on every reset(), so registrations do not survive a change of path.
     */
    List<MediaPlayerListener> listeners = new ArrayList<>();
    /**
     * Together with clipEnd, -1 means no clip range; otherwise both are millisecond positions set
     * by setClipRange.
     */
    private int clipStart = -1;
    private int clipEnd = -1;
    /**
     * Null after reset() and empty after release(); setDataSource compares it to detect a repeat
     * of the same path.
     */
    private String dataSource;
    private int position;

    /**
     * Starts with a configured but unprepared player; mediaPlayer is still null here, so the
     * release() inside reset() does nothing.
     */
    public SimpleMediaPlayer() {
        reset();
    }

    public void addListener(MediaPlayerListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }
    }

    /**
     * Discards any current player before building a new one, so callbacks from the old instance
     * cannot reach listeners.
     */
    private void reset() {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        // Looping makes the file restart at its end, so playback continues until it is paused or
        // released.
        mediaPlayer.setLooping(true);

        position = -1;
        dataSource = null;
        listeners.clear();
    }

    /**
     * Listeners are detached before stop/release, so shutting down produces no callbacks; stop and
     * release failures are only printed, so release() can be called in any player state.
     */
    public void release() {
        if (mediaPlayer != null) {
            cancelProgressUpdates();

            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);

            clipStart = clipEnd = -1;
            stopped = true;
            dataSource = "";
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    /**
     * An empty path is ignored. The same non-empty path only resumes playback without
     * re-preparing, while a different path rebuilds the player and starts an async prepare.
     */
    public void setDataSource(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!TextUtils.isEmpty(dataSource) && TextUtils.equals(dataSource, path)) {
            resume();
        } else {
            reset();
            stopped = false;
            dataSource = path;
            try {
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed setDataSource is reported through the same error path as player errors,
                // with an IO extra code.
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                resume();
            }
        }
    }

    /**
     * Progress ticks are cancelled even when nothing is playing, so a pause always stops
     * onProgress reports.
     */
    public void pause() {
        try {
            cancelProgressUpdates();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                Log.d(tag, "pause: ");
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        if (listener != null) {
                            listener.onPause();
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            // An illegal-state failure is reported to listeners as an unknown error with an IO
            // extra code.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            try {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    // Restarts the tick that was cancelled by pause().
                    startProgressUpdates();
                    Log.d(tag, "resume: ");
                    if (listeners != null) {
                        for (MediaPlayerListener listener : listeners) {
                            if (listener != null) {
                                listener.onResume();
                            }
                        }
                    }
                }
            } catch (IllegalStateException e) {
                //can't do anything
            }
        }
    }

    /**
     * Negative targets are clamped to 0. The seek is skipped while dataSource is null or empty,
     * which covers both a fresh instance and a released one.
     */
    public void seekTo(int position) {
        this.position = position < 0 ? 0 : position;
        if (!TextUtils.isEmpty(dataSource)) {
            mediaPlayer.seekTo(this.position);
        }
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void cancelProgressUpdates() {
        if (progressSubscription != null) {
            progressSubscription.dispose();
            progressSubscription = null;
        }
    }

    /**
     * Cancelling first keeps at most one tick subscription alive.
     */
    final void startProgressUpdates() {
        cancelProgressUpdates();
        if (mediaPlayer != null) {
            // observeOn the main thread makes onProgressTick and the listener onProgress calls run
            // on the UI thread.
            progressSubscription = Observable.interval(40, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onProgressTick);
        }
    }

    /**
     * The tick count is ignored; each tick reads the player's position directly.
     */
    private void onProgressTick(Long timeX) throws Exception {
        // Keeps playback within [clipStart, clipEnd). With clipStart 2000 and clipEnd 5000, a
        // position of 5010 or 1500 seeks back to 2000. Checks happen every 40 ms, so playback can
        // run slightly past clipEnd first.
        if (clipStart != -1 && clipEnd != -1) {
            if (mediaPlayer.getCurrentPosition() >= clipEnd || mediaPlayer.getCurrentPosition() < clipStart) {
                mediaPlayer.seekTo(clipStart);
            }
        }
        if (listeners != null && !stopped) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            for (MediaPlayerListener listener : listeners) {
                if (listener != null) {
                    listener.onProgress(currentPosition, duration);
                }
            }
        }
    }

    /**
     * start and end are fractions of the duration. With a duration of 10000, arguments 0.2 and 0.5
     * give a range of 2000 to 5000. A start outside 0..duration becomes 0.
     */
    public void setClipRange(float start, float end) {
        if (mediaPlayer != null) {
            int duration = mediaPlayer.getDuration();
            clipStart = (int) (duration * start);
            clipEnd = (int) (duration * end);
            if (clipStart < 0 || clipStart > duration) {
                clipStart = 0;
            }
            // An end outside the duration, or not after the start, falls back to the full
            // duration; 0.2 with 0.1 gives 2000 to 10000.
            if (clipEnd > duration || clipEnd < 0 || clipEnd <= clipStart) {
                clipEnd = duration;
            }
            try {
                mediaPlayer.seekTo(clipStart);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread and notifies onPrepared before starting, so listeners learn the
     * duration before onStart.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            UiThreadHandler.post(() -> {
                Log.d(tag, "onPrepared: " + mediaPlayer.getDuration());
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        if (listener != null) {
                            listener.onPrepared(mediaPlayer.getDuration());
                        }
                    }
                }
                try {
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    for (MediaPlayerListener listener : listeners) {
                        if (listener != null) {
                            listener.onError(0, 0);
                        }
                    }
                    // If start fails, onStart and progress updates are skipped and listeners get
                    // onError(0, 0).
                    return;
                }
                Log.d(tag, "onStart: ");
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }
                startProgressUpdates();
            });
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Logs immediately using the callback's player; the listeners receive fresh position
            // and duration values when the post runs.
            Log.d(tag, "onSeekComplete: " + mp.getCurrentPosition() + "\tduration" + mp.getDuration());
            UiThreadHandler.post(() -> {
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        if (listener != null) {
                            try {
                                listener.onSeekLoadComplete(mp.getCurrentPosition(), mp.getDuration());
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d(tag, "onError: " + what + "\textra" + extra);
            UiThreadHandler.post(() -> {
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        if (listener != null) {
                            listener.onError(what, extra);
                        }
                    }
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not follow it with a
            // completion callback.
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d(tag, "onCompletion: ");
            UiThreadHandler.post(() -> {
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        if (listener != null) {
                            listener.onCompletion();
                        }
                    }
                }
            });
        }
    };

    /**
     * Only logs; returning false leaves info events unhandled.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(tag, "onInfo: " + what + "\textra" + extra);
            return false;
        }
    };

    /**
     * Events other than onProgress are delivered through UiThreadHandler.post, and onProgress
     * arrives on the main thread through the tick.
     */
    public interface MediaPlayerListener {
        void onPrepared(long duration);

        void onProgress(int pos, int duration);

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onCompletion();

        void onSeekLoadComplete(int position, int duration);

        void onError(int what, int extra);
    }
}
