/*
 * Play-state listener bound to one audio row, passed when the shared player toggles pause and
 * resume; each onPlayStateChanged goes to AudioListAdapter.setPlaying, which resumes or pauses the
 * row.
 */
package com.norvarel.platform.album.adapter;

import com.norvarel.platform.album.ui.AudioListActivity;

final class AudioPlayStateListener implements AudioListActivity.PlayStateListener {
    private final AudioListActivity.AudioItem audioItem;

    private AudioPlayStateListener( AudioListActivity.AudioItem audioItem) {
        this.audioItem = audioItem;
    }

    public static AudioListActivity.PlayStateListener create( AudioListActivity.AudioItem audioItem) {
        return new AudioPlayStateListener(audioItem);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        AudioListAdapter.setPlaying(this.audioItem, playing);
    }
}
