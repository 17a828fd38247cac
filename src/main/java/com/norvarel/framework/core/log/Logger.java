/*
 * Static wrappers over android.util.Log that send each message under a caller tag or a fixed
 * default tag, printing only while App.debug is true; the single-argument warn is the one method
 * that logs regardless of that flag. The short and alternative names at the bottom add nothing of
 * their own and forward to the five level methods.
 */
package com.norvarel.framework.core.log;

import android.util.Log;

import com.norvarel.framework.core.common.App;

/**
 * Logging helper. Apart from {@link #warn(String)}, messages are only printed when App.debug is set.
 **/
public class Logger {

    public static void debug(String message) {
        debug("QuKan", message);
    }

    public static void debug(String tag, String message) {
        if (App.debug) {
            Log.d(tag, message);
        }
    }

    public static void verbose(String message) {
        verbose("QuKan", message);
    }

    public static void verbose(String tag, String message) {
        if (App.debug) {
            Log.v(tag, message);
        }
    }

    public static void info(String message) {
        info("QuKan", message);
    }

    public static void info(String tag, String message) {
        if (App.debug) {
            Log.i(tag, message);
        }
    }

    /**
     * Unlike warn(tag, message), this skips the App.debug check, so it prints in every build;
     * ServiceManager's warnings go through it and print too.
     */
    public static void warn(String message) {
        Log.w("QuKan", message);
    }

    public static void warn(String tag, String message) {
        if (App.debug) {
            Log.w(tag, message);
        }
    }

    public static void error(String message) {
        error("QuKan", message);
    }

    public static void error(String tag, String message) {
        if (App.debug) {
            Log.e(tag, message);
        }
    }

    /**
     * Only the message is logged, not the stack trace. A null throwable throws
     * NullPointerException even when debug is off, because getMessage runs before the check.
     */
    public static void error(Throwable throwable) {
        error("QuKan", throwable.getMessage());
    }

    public static void error(String tag, Throwable throwable) {
        if (App.debug) {
            Log.e(tag, throwable.getMessage());
        }
    }

    // The names below are the ones most callers use; each logs like its counterpart above.

    public static void d(String message) {
        debug(message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        debug(tag, message);
    }

    public static void logMessage(String tag, String message) {
        debug(tag, message);
    }

    public static void print(String tag, String message) {
        debug(tag, message);
    }

    /**
     * Converts the number with String.valueOf, so for example 42 is logged as the text 42 at debug
     * level.
     */
    public static void logValue(String tag, long value) {
        debug(tag, String.valueOf(value));
    }

    public static void v(String tag, String message) {
        verbose(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void logWarn(String message) {
        warn(message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
