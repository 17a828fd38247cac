package sdk.android.innshortvideo.innimageprocess.helper;

import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * One named worker thread that runs submitted tasks in order: the GL context's thread.
 * maxLen bounds what offer() accepts (-1: no bound); submit() always takes the task. Both run it
 * and return when it has run.
 */
public class ExportHelper {
    public abstract static class MainThreadTask extends sdk.android.innshortvideo.innimageprocess.helper.task.MainThreadTask {
    }

    private final String name;
    private final int maxLen;
    private final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
    private final Object idleLock = new Object();
    private volatile boolean quitting;
    private volatile boolean busy;
    private Thread worker;

    public ExportHelper(String name, int maxLen) {
        this.name = name;
        this.maxLen = maxLen;
    }

    public synchronized void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        quitting = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, name);
        worker.setDaemon(true);
        worker.start();
    }

    private void loop() {
        while (true) {
            Runnable task;
            try {
                synchronized (idleLock) {
                    if (queue.isEmpty()) {
                        busy = false;
                        idleLock.notifyAll();
                        if (quitting) {
                            return;
                        }
                    }
                }
                task = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            busy = true;
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(name, "task failed", e);
            }
        }
    }

    private boolean onWorker() {
        return Thread.currentThread() == worker;
    }

    /**
     * Runs the task on the worker thread and returns when it has run (at once when called on the
     * worker thread itself).
     */
    public void submit(final MainThreadTask task) {
        if (onWorker() || worker == null || !worker.isAlive()) {
            task.run();
            return;
        }
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the task as submit() does, unless maxLen tasks are already waiting; false when refused.
     */
    public boolean offer(MainThreadTask task) {
        if (maxLen > 0 && queue.size() >= maxLen) {
            return false;
        }
        submit(task);
        return true;
    }

    private void enqueue(Runnable task) {
        synchronized (idleLock) {
            busy = true;
            queue.add(task);
        }
    }

    /** Waits until every queued task has run (returns at once on the worker thread). */
    public void flush() {
        if (onWorker() || worker == null) {
            return;
        }
        synchronized (idleLock) {
            while ((busy || !queue.isEmpty()) && worker.isAlive()) {
                try {
                    idleLock.wait(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Lets the queued tasks run, then ends the thread. */
    public void quit() {
        quitting = true;
        enqueue(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
