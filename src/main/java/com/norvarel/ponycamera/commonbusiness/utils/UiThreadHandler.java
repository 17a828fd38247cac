/*
 * Posts runnables to the main thread through one static Handler bound to the main Looper, created
 * when the class loads, so callers on any thread can use it.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.os.Handler;
import android.os.Looper;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class UiThreadHandler {
    private static Handler handler;

    static {
        MethodBeat.i(1307);
        handler = new Handler(Looper.getMainLooper());
        MethodBeat.o(1307);
    }

    public static void post(Runnable runnable) {
        MethodBeat.i(1305);
        handler.post(runnable);
        MethodBeat.o(1305);
    }

    /**
     * delayMillis is the minimum wait before the runnable runs on the main thread.
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        MethodBeat.i(1306);
        handler.postDelayed(r, delayMillis);
        MethodBeat.o(1306);
    }
}
