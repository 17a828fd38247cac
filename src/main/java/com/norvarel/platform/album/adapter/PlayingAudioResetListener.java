package com.norvarel.platform.album.adapter;

import com.norvarel.platform.album.ui.AudioListActivity;

/**
 * Completion hook passed to reconnect2 from getView. It clears the adapter's playing audio when
 * the track ends.
 */
final class PlayingAudioResetListener implements AudioListActivity.CompletionListener {
    private final AudioListAdapter adapter;

    private PlayingAudioResetListener( AudioListAdapter audioListAdapter) {
        this.adapter = audioListAdapter;
    }

    public static AudioListActivity.CompletionListener create( AudioListAdapter audioListAdapter) {
        return new PlayingAudioResetListener(audioListAdapter);
    }

    @Override
    public void onComplete() {
        this.adapter.resetPlayingAudioFromPlayer();
    }
}
