/*
 * Forwards MediaPlayer's prepared callback to a SongListActivity.MusicPlayer, together with the
 * song and player listener captured at creation, so the MusicPlayer receives the song this prepare
 * belongs to.
 */
package com.norvarel.platform.album.ui;

import android.media.MediaPlayer;

import com.norvarel.platform.album.model.AudioData;

final class SongPreparedListener implements MediaPlayer.OnPreparedListener {

    private final SongListActivity.MusicPlayer musicPlayer;
    private final AudioData song;
    private final SongListActivity.PlayerListener listener;

    private SongPreparedListener(final SongListActivity.MusicPlayer musicPlayer,
                                 final AudioData song, final SongListActivity.PlayerListener listener) {
        this.musicPlayer = musicPlayer;
        this.song = song;
        this.listener = listener;
    }

    public static MediaPlayer.OnPreparedListener create(final SongListActivity.MusicPlayer musicPlayer,
                                                        final AudioData song,
                                                        final SongListActivity.PlayerListener listener) {
        return new SongPreparedListener(musicPlayer, song, listener);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Each create call binds its own song, so listeners registered for different prepares keep
        // their songs apart.
        musicPlayer.onPrepared(song, listener, player);
    }
}
