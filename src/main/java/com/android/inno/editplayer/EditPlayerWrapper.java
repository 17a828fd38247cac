/*
 * Forwards every EditPlayer call, with its arguments unchanged, to the player given at
 * construction and returns that player's result, so callers hold only the interface type. No state
 * is kept besides the wrapped player, so the order of calls and threading rules are those of that
 * player.
 */
package com.android.inno.editplayer;

import android.view.Surface;

import java.io.IOException;

/** Hands out a player while keeping the concrete one behind it. */
public class EditPlayerWrapper implements EditPlayer {
    /**
     * Set once and read by every method, so a null passed to the constructor surfaces as a
     * NullPointerException only at the first call.
     */
    private final EditPlayer player;

    public EditPlayerWrapper(EditPlayer player) {
        this.player = player;
    }

    @Override
    public void addClip(int track, String path, Surface surface, int start, int duration) throws IOException, PlayerErrors.PlayerException {
        player.addClip(track, path, surface, start, duration);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void prepareAsync(int startPosition) throws PlayerErrors.PlayerException {
        player.prepareAsync(startPosition);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long position, int mode, int accurate, int notify, int play) {
        player.seekTo(position, mode, accurate, notify, play);
    }

    /**
     * Java picks the wrapped player's int overload here, because the argument is an exact int
     * match; it is not widened to the long overload.
     */
    @Override
    public void seekTo(int position, int mode, int accurate, int notify, int play) {
        player.seekTo(position, mode, accurate, notify, play);
    }

    @Override
    public boolean isSeeking() {
        return player.isSeeking();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }
}
