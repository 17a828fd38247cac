package com.norvarel.framework.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.thread.ThreadPool;

/** Runs work off the main thread (on ThreadPool) or on it. */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        ThreadPool.getInstance().execute(task);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
