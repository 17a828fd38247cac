package com.sdk.plus.log;

/** The network code's log: the SDK's debug log. */
public final class LogUtils {

    public static void debug(String tag, String message) {
        DebugLog.debug(tag, message);
    }
}
