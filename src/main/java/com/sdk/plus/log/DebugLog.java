/*
 * Routes debug and error messages. When the enabled flag is set, they go to logcat and the file
 * log. Otherwise they reach only the file log, and only while SdkConfig.fileLogEnabled is true and
 * SdkConfig.fileLogExpireTime is still in the future.
 */
package com.sdk.plus.log;

import android.util.Log;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import com.sdk.plus.context.SdkConfig;

public final class DebugLog {
    private static boolean enabled = false;

    public static void debug(String tag, String message) {
        MethodBeat.i(4794);
        if (enabled) {
            Log.d(tag, message);
            CrashHandlerActivity.log(tag + "|>" + message);
            MethodBeat.o(4794);
            return;
        }
        // The expiry is compared with wall-clock milliseconds, so file logging stops by itself
        // once that moment passes.
        if (SdkConfig.fileLogEnabled && SdkConfig.fileLogExpireTime > System.currentTimeMillis()) {
            CrashHandlerActivity.log(tag + "|>" + message);
        }
        MethodBeat.o(4794);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        MethodBeat.i(4795);
        if (enabled) {
            Log.e(tag, throwable.toString());
            CrashHandlerActivity.log(tag + "|>" + throwable.toString());
            MethodBeat.o(4795);
            return;
        }
        if (SdkConfig.fileLogEnabled && SdkConfig.fileLogExpireTime > System.currentTimeMillis()) {
            CrashHandlerActivity.log(tag + "|>" + throwable);
        }
        MethodBeat.o(4795);
    }
}
