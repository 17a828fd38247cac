package com.norvarel.feed.video.utils;

import com.norvarel.framework.core.log.Logger;

/** Debug log of the feed module, tagged with the caller's class name. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message, Object caller) {
        Logger.d(caller == null ? "feed" : caller.getClass().getSimpleName(), message);
    }
}
