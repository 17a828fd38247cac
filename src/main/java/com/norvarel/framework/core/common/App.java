package com.norvarel.framework.core.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/** The running application and its debug switch, for code that has no Context at hand. */
public class App {
    /** Set by the application at start; debug logging follows it. */
    public static boolean debug;

    private static Application application;

    public static void setApplicationContext(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Runs the task on the main thread once its queue has nothing else to do. */
    public static void runIdleMessage(final Runnable task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        return false;
                    }
                });
            }
        });
    }
}
