/*
 * Runs the feed player on one VideoView made in createView; its prepared, completion and error
 * listeners call the base class's handlers, and the started flag decides whether preparation also
 * counts as the first frame.
 */
package com.norvarel.feed.video.compatibleApi.standard;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.norvarel.feed.video.compatibleApi.player.PlayerController;

/** The feed player on Android's own VideoView. */
public class DefaultPlayerController extends PlayerController {
    private VideoView player;
    /**
     * False from each setSource until startPlayback, so the base first-frame handler runs only for
     * a source that was asked to play.
     */
    private boolean started;

    @Override
    protected View createView(Context context) {
        player = new VideoView(context);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onPlayerPrepared();
                if (started) {
                    // There is no separate first-frame listener here, so a source asked to play
                    // reports its first frame when it is prepared.
                    onPlayerFirstFrame();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayerCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayerError(what);
                // Returning true marks the error handled, so the completion listener is not called
                // for it.
                return true;
            }
        });
        return player;
    }

    @Override
    protected void setSource(String url) {
        started = false;
        player.setVideoPath(url);
    }

    @Override
    protected void startPlayback() {
        if (player != null) {
            started = true;
            player.start();
        }
    }

    @Override
    protected void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    protected long currentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    protected long duration() {
        // VideoView reports -1 while no video is prepared; the clamp turns that into 0, so
        // PlayerConstants.duration is 0 rather than negative.
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    @Override
    protected void resetPlayer() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    @Override
    protected void releasePlayer() {
        if (player != null) {
            player.stopPlayback();
            // Unlike resetPlayer, the view is dropped, so the next createPlayer builds a new one.
            player = null;
        }
    }
}
