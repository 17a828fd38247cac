/*
 * Bridges MediaPlayer's prepared callback to an AudioListActivity.AudioPlayer instance, handing it
 * the progress listener captured at creation along with the prepared player.
 */
package com.norvarel.platform.album.ui;

import android.media.MediaPlayer;

final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    private final AudioListActivity.AudioPlayer audioPlayer;
    private final AudioListActivity.ProgressListener progressListener;

    private AudioPreparedListener(final AudioListActivity.AudioPlayer audioPlayer,
                                  final AudioListActivity.ProgressListener progressListener) {
        this.audioPlayer = audioPlayer;
        this.progressListener = progressListener;
    }

    public static MediaPlayer.OnPreparedListener create(final AudioListActivity.AudioPlayer audioPlayer,
                                                        final AudioListActivity.ProgressListener progressListener) {
        return new AudioPreparedListener(audioPlayer, progressListener);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Unlike the completion adapters, this calls an instance method, so the event goes to the
        // specific AudioPlayer passed to create rather than to a static handler.
        audioPlayer.onPrepared(progressListener, player);
    }
}
