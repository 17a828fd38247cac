package com.norvarel.open.qbase.videoplayer.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Where each video (by URI) was left, for as long as the app runs. */
public final class PlayHistory {
    private static final Map<String, Long> positions = new ConcurrentHashMap<>();

    private PlayHistory() {
    }

    public static void savePosition(String uri, long position) {
        positions.put(uri, position);
    }

    /** 0 when the video was never left part way. */
    public static long getPosition(String uri) {
        Long position = positions.get(uri);
        return position == null ? 0 : position;
    }

    public static void clearPosition(String uri) {
        positions.remove(uri);
    }
}
