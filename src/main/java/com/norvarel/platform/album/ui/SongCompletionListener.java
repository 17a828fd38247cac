/*
 * Adapts a MediaPlayer completion event into a call on the MusicPlayer host, passing along the
 * stored PlayerListener so the host gets both the callback and the player that finished.
 */
package com.norvarel.platform.album.ui;

import android.media.MediaPlayer;

final class SongCompletionListener implements MediaPlayer.OnCompletionListener {
    private final SongListActivity.MusicPlayer host;
    private final SongListActivity.PlayerListener callback;

    private SongCompletionListener(SongListActivity.MusicPlayer host, SongListActivity.PlayerListener callback) {
        this.host = host;
        this.callback = callback;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static MediaPlayer.OnCompletionListener create(SongListActivity.MusicPlayer host, SongListActivity.PlayerListener callback) {
        return new SongCompletionListener(host, callback);
    }

    @java.lang.Override
    public void onCompletion(MediaPlayer player) {
        host.onCompletion(callback, player);
    }
}
