/*
 * A ThreadPoolExecutor subclass packaged with its own thread factory, a last-in-first-out work
 * queue and a rejection policy. The factory makes non-daemon, low-priority threads with numbered
 * names, the queue puts new tasks at its head so the newest queued task runs first, and the
 * rejection handler evicts the oldest queued task to make room for the rejected one. Tasks that
 * implement RejectRunnable are told through reject() when the handler drops them.
 */
package com.norvarel.framework.video.editor.camera.ponny.zip;

import android.support.annotation.NonNull;
import android.util.Log;

import com.norvarel.framework.core.common.App;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WebThreadPoolExecutor extends ThreadPoolExecutor {

    public static final RejectedExecutionHandler IGNORE_HANDLER = new IgnoreHandler();

    public WebThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public static class DefaultThreadFactory implements ThreadFactory {
        /**
         * Below Thread.NORM_PRIORITY (5), so these threads yield to normal-priority work.
         */
        private static final int DEFAULT_PRIORITY = 3;

        /**
         * Shared by all factories, so each factory gets its own pool number in its thread names.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final ThreadGroup group;

        private final String namePrefix;

        DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "preloadFromJson-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named like preloadFromJson-1-thread-1; a stack size of 0 leaves the
            // choice to the VM.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // Threads inherit daemon status and priority from the creating thread, so both are
            // reset here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != DEFAULT_PRIORITY) {
                t.setPriority(DEFAULT_PRIORITY);
            }

            return t;
        }
    }

    /**
     * Inserts and takes at the head, so the most recently queued task runs first.
     */
    public static class WebLinkedBlockingDeque extends LinkedBlockingDeque<Runnable> {

        public WebLinkedBlockingDeque(int capacity) {
            super(capacity);
        }

        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            // Workers take from the head, the same end new tasks are inserted at, giving LIFO
            // order.
            return super.pollFirst(timeout, unit);
        }

        @Override
        @NonNull
        public Runnable take() throws InterruptedException {
            return super.takeFirst();
        }

        @Override
        public boolean offer(Runnable runnable) {
            // ThreadPoolExecutor queues work through offer, so this is where new tasks go to the
            // head.
            return super.offerFirst(runnable);
        }

        @Override
        public boolean offer(Runnable runnable, long timeout, TimeUnit unit) throws InterruptedException {
            return super.offerFirst(runnable, timeout, unit);
        }
    }

    private static class IgnoreHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Runs when the queue is full and the pool is at its maximum size, or when the
            // executor is shut down.
            if (App.debug) {
                Log.i("WebThreadPoolExecutor", "rejectedExecution: " + r);
            }
            try {
                // Trace with a full WebLinkedBlockingDeque: pollLast removes the oldest queued
                // task at the tail, offer puts the rejected one at the head, and the removed task
                // gets reject(). With an empty queue pollLast returns null and nothing is
                // rejected; with any other queue type the incoming task itself is rejected.
                BlockingQueue<Runnable> queue = executor.getQueue();
                Runnable taskToReject = r;
                if (queue instanceof LinkedBlockingDeque) {
                    // Drop the task at the tail to make room for the rejected one
                    taskToReject = ((LinkedBlockingDeque<Runnable>) queue).pollLast();
                    // If re-queueing fails anyway, the incoming task is told as well, so both it
                    // and the evicted task can receive reject().
                    boolean offer = queue.offer(r);
                    if (!offer && r instanceof RejectRunnable) {
                        ((RejectRunnable) r).reject();
                    }
                }
                if (taskToReject instanceof RejectRunnable) {
                    ((RejectRunnable) taskToReject).reject();
                }
            } catch (Throwable e) {
                if (App.debug) {
                    Log.e("WebThreadPoolExecutor", "rejectedExecution: ", e);
                }
            }
        }
    }


    /**
     * Implemented by tasks that need to know when the rejection handler drops them instead of
     * running them.
     */
    public interface RejectRunnable extends Runnable {
        void reject();
    }
}
