/*
 * A one-shot result holder. call runs a Callable on an executor and completes the returned task
 * with its value, and continueWith chains a Continuation that starts once this task completes. One
 * lock guards completion and the list of waiting steps; finish stores the value and runs each
 * queued step, which hands its continuation to its own executor. An exception is printed and
 * becomes a null result, so a chain carries on past a failure.
 */
package com.norvarel.qu.open.single.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A result that comes later: call runs work on an executor; continueWith runs the next step on
 * its executor once this one has finished (also when it failed: its result is then null).
 */
public class Task<T> {

    /**
     * A cached pool is unbounded: each job gets an idle thread or a new one.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting to a main-looper handler runs the command later on the UI thread, even when
            // execute is called from that thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private final List<Runnable> continuations = new ArrayList<>();

    public static <T> Task<T> call(final Callable<T> callable, Executor executor) {
        final Task<T> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T value = null;
                try {
                    value = callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                task.finish(value);
            }
        });
        return task;
    }

    public <R> Task<R> continueWith(final Continuation<T, R> continuation, final Executor executor) {
        final Task<R> next = new Task<>();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        R value = null;
                        try {
                            value = continuation.then(Task.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        next.finish(value);
                    }
                });
            }
        };
        // The check and the add share the lock, so a finish on another thread either finds this
        // step in the list or has already set complete, and the step runs exactly once.
        synchronized (lock) {
            if (!complete) {
                continuations.add(step);
                return next;
            }
        }
        step.run();
        return next;
    }

    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    private void finish(T value) {
        List<Runnable> steps;
        synchronized (lock) {
            complete = true;
            result = value;
            // The steps are copied and run outside the lock, so no executor is called while the
            // lock is held.
            steps = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }
}
