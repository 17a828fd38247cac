/*
 * Progress listener bound to one audio row: each onProgress report is passed, with its playing
 * flag, played position and duration, to AudioListAdapter.updateProgress, which hands them to that
 * row's own updateProgress.
 */
package com.norvarel.platform.album.adapter;

import com.norvarel.platform.album.ui.AudioListActivity;

final class AudioItemProgressListener implements AudioListActivity.ProgressListener {
    private final AudioListActivity.AudioItem audioItem;

    private AudioItemProgressListener( AudioListActivity.AudioItem audioItem) {
        this.audioItem = audioItem;
    }

    public static AudioListActivity.ProgressListener create( AudioListActivity.AudioItem audioItem) {
        return new AudioItemProgressListener(audioItem);
    }

    @Override
    public void onProgress(boolean playing, int played, int duration) {
        AudioListAdapter.updateProgress(this.audioItem, playing, played, duration);
    }
}
