/*
 * Routes progress reports for one bound audio item to AudioListActivity.AudioPlayer.pushProgress,
 * so a progress source can be tied to a specific item; instances are built through create.
 */
package com.norvarel.platform.album.ui;

final class AudioItemProgressListener implements AudioListActivity.ProgressListener {

    private final AudioListActivity.AudioItem item;

    private AudioItemProgressListener(final AudioListActivity.AudioItem item) {
        this.item = item;
    }

    public static AudioListActivity.ProgressListener create(final AudioListActivity.AudioItem item) {
        return new AudioItemProgressListener(item);
    }

    @Override
    public void onProgress(boolean isPlaying, int totalDuration, int currentDuration) {
        AudioListActivity.AudioPlayer.pushProgress(item, isPlaying, totalDuration, currentDuration);
    }
}
