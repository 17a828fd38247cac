package com.norvarel.framework.core.thread;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Background tasks on the shared ThreadPool. A scheduler made by create() is bound to an activity
 * and released with it; execute() runs a task off the main thread.
 */
public class TaskScheduler {

    private WeakReference<Activity> owner;

    public static TaskScheduler create() {
        return new TaskScheduler();
    }

    public static void execute(Runnable task) {
        ThreadPool.getInstance().execute(task);
    }

    public TaskScheduler bind(Activity activity) {
        owner = new WeakReference<>(activity);
        return this;
    }

    /** Drops the bound activity. */
    public void release() {
        if (owner != null) {
            owner.clear();
            owner = null;
        }
    }
}
