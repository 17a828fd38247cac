// Stand-in for the thread helper of the maker's push SDK (com.brinotia.innotechpush), which the app
// also uses to run work off the main thread.
package com.brinotia.innotechpush.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
