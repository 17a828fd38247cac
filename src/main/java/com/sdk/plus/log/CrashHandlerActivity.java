/*
 * Builds the timestamped lines used by the file log. The class also acts as an uncaught-exception
 * handler that only prints the throwable to logcat under the tag LogPrinter.
 */
package com.sdk.plus.log;

import android.app.Activity;
import android.util.Log;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashHandlerActivity extends Activity implements Thread.UncaughtExceptionHandler {
    /**
     * Each line gets a local-time stamp down to milliseconds and a pipe, then goes onto the shared
     * LogWriter queue.
     */
    static void log(String text) {
        MethodBeat.i(4792);
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
        LogWriter.getInstance().enqueue(line + "|" + text);
        MethodBeat.o(4792);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        MethodBeat.i(4793);
        Log.d("LogPrinter", "FATAL/Uncaught", e);
        MethodBeat.o(4793);
    }
}
