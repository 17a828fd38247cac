/*
 * Completion listener given to the player when a new track starts; onComplete calls the adapter's
 * resetPlayingAudio, clearing the activity's playing audio.
 */
package com.norvarel.platform.album.adapter;

import com.norvarel.platform.album.ui.AudioListActivity;

final class AudioStopListener implements AudioListActivity.CompletionListener {
    private final AudioListAdapter adapter;

    private AudioStopListener( AudioListAdapter audioListAdapter) {
        this.adapter = audioListAdapter;
    }

    public static AudioListActivity.CompletionListener create( AudioListAdapter audioListAdapter) {
        return new AudioStopListener(audioListAdapter);
    }

    @Override
    public void onComplete() {
        this.adapter.resetPlayingAudio();
    }
}
