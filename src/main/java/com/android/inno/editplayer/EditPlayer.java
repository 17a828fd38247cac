package com.android.inno.editplayer;

import android.view.Surface;

import java.io.IOException;

/**
 * A player over a list of video clips, each decoded into its own surface, played one after the
 * other on one time line (ms).
 */
public interface EditPlayer {
    interface OnPreparedListener {
        void onPrepared(EditPlayer mp);
    }

    interface OnClipPreparedListener {
        void onClipPrepared(EditPlayer mp, int clip);
    }

    interface OnCompletionListener {
        void onCompletion(EditPlayer mp);
    }

    interface OnClipCompletionListener {
        void onClipCompletion(EditPlayer mp, int finishedClip, int finishedPath);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(EditPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(EditPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(EditPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(EditPlayer mp, int what, int extra);
    }

    /** Adds a clip on a track: its file, the surface it is decoded into, its start and length (ms). */
    void addClip(int track, String path, Surface surface, int start, int duration) throws IOException, PlayerErrors.PlayerException;

    void setAudioStreamType(int streamType);

    void prepareAsync(int startPosition) throws PlayerErrors.PlayerException;

    void start();

    void pause();

    boolean isPlaying();

    /** Goes to a time line position (ms); the flags choose accuracy and what plays afterwards. */
    void seekTo(long position, int mode, int accurate, int notify, int play);

    void seekTo(int position, int mode, int accurate, int notify, int play);

    boolean isSeeking();

    long getCurrentPosition();

    long getDuration();

    void release();
}
