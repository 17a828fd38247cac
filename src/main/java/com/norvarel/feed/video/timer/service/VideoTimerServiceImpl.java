/*
 * Counts elapsed real time between start and stop calls, keeping it in static fields so every
 * instance shares one tally. start marks a running-since point; stop, pause, pauseTimer and detach
 * fold the span since then into the total. Each change to the timing fields happens under the
 * class lock.
 */
package com.norvarel.feed.video.timer.service;

import android.app.Activity;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * ServiceManager builds a new object for each get of FeedTimerService, so the state is kept in
 * the class: the activity attached, the mode, and the time counted while running.
 */
public class VideoTimerServiceImpl implements FeedTimerService {
    private static WeakReference<Activity> activity;
    private static String mode;
    private static String contentType;
    /**
     * Zero means not counting; otherwise it is the elapsedRealtime reading of the latest start, so
     * a second start while counting keeps the earlier point. Example: start at 5000 and stop at
     * 8000 add 3000 to counted.
     */
    private static long runningSince;
    private static long counted;

    @Override
    public void attach(Activity newActivity) {
        synchronized (VideoTimerServiceImpl.class) {
            // The weak reference lets the static field hold the activity without keeping it alive;
            // null clears it.
            activity = newActivity == null ? null : new WeakReference<>(newActivity);
        }
    }

    @Override
    public void detach() {
        synchronized (VideoTimerServiceImpl.class) {
            // Counting stops before the activity is dropped, so the time up to detach is still
            // added.
            stopCounting();
            activity = null;
        }
    }

    @Override
    public void setMode(String newMode) {
        mode = newMode;
    }

    @Override
    public void setContentType(String type) {
        contentType = type;
    }

    @Override
    public void start() {
        synchronized (VideoTimerServiceImpl.class) {
            if (runningSince == 0) {
                runningSince = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void stop() {
        synchronized (VideoTimerServiceImpl.class) {
            stopCounting();
        }
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public void startTimer() {
        start();
    }

    @Override
    public void pauseTimer() {
        stop();
    }

    /**
     * Callers hold the class lock. The running-since check makes a repeated stop add nothing.
     */
    private static void stopCounting() {
        if (runningSince != 0) {
            counted += SystemClock.elapsedRealtime() - runningSince;
            runningSince = 0;
        }
    }
}
