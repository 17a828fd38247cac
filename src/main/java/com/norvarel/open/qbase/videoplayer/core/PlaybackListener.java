package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

/**
 * A MediaPlayerListener that sees playback as segments: a start (onResume) and a stop (onPause)
 * of playing, a new video (onUriChanged), loading and errors.
 */
public abstract class PlaybackListener implements MediaPlayerListener {

    public void onResume() {
    }

    public void onPause() {
    }

    public void onUriChanged() {
    }

    public void onPlayError(boolean retry) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlay(Uri uri) {
        onUriChanged();
    }

    @Override
    public void onStarted() {
        onResume();
    }

    @Override
    public void onFirstFrameStart() {
        onResume();
    }

    @Override
    public void onPaused() {
        onPause();
    }

    @Override
    public void onCompletion() {
        onPause();
    }

    @Override
    public void onDestroy(boolean played) {
        onPause();
    }
}
