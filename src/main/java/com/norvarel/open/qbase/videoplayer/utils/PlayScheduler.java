/*
 * A single scheduled executor for the whole process, running on one daemon thread named
 * play-scheduler. Tasks run one at a time, so a slow task delays the other players' reports.
 */
package com.norvarel.open.qbase.videoplayer.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The one background thread that times the players' progress reports. */
public final class PlayScheduler {
    private static final PlayScheduler INSTANCE = new PlayScheduler();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "play-scheduler");
        // A daemon thread never keeps the process alive on its own.
        thread.setDaemon(true);
        return thread;
    });

    public static PlayScheduler getInstance() {
        return INSTANCE;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return executor;
    }
}
