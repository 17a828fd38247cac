package com.norvarel.feed.video.utils;

/**
 * EventBus event asking the short video pages to play (true) or pause (false).
 */
public class PlayEvent {

    private final boolean play;

    public PlayEvent(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
