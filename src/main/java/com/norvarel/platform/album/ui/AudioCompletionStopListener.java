/*
 * Binds an audio item and a completion listener to a MediaPlayer completion callback that goes to
 * AudioListActivity.AudioPlayer.onCompletionStopItem; it differs from the notify variant only in
 * which static handler receives the event.
 */
package com.norvarel.platform.album.ui;

import android.media.MediaPlayer;

final class AudioCompletionStopListener implements MediaPlayer.OnCompletionListener {

    private final AudioListActivity.AudioItem item;
    private final AudioListActivity.CompletionListener listener;

    private AudioCompletionStopListener(final AudioListActivity.AudioItem item,
                                        final AudioListActivity.CompletionListener listener) {
        this.item = item;
        this.listener = listener;
    }

    public static MediaPlayer.OnCompletionListener create(final AudioListActivity.AudioItem item,
                                                          final AudioListActivity.CompletionListener listener) {
        return new AudioCompletionStopListener(item, listener);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Forwards the bound item, the listener and the finishing player together.
        AudioListActivity.AudioPlayer.onCompletionStopItem(item, listener, player);
    }
}
