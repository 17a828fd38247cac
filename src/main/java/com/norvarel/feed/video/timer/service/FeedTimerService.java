package com.norvarel.feed.video.timer.service;

import android.app.Activity;

/** The feed's reading timer: counts the time videos play while the feed page is shown. */
public interface FeedTimerService {
    void attach(Activity activity);

    void detach();

    void setMode(String mode);

    void setContentType(String contentType);

    /** Playback started or stopped. */
    void start();

    void stop();

    /** The page went away: counting stops. */
    void pause();

    /** The timer of items without video (type 0). */
    void startTimer();

    void pauseTimer();
}
