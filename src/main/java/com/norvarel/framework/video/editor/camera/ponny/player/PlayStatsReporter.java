/*
 * Static hooks that VideoPlayerView calls when a video renders and to report play progress with a
 * video id and duration.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

import java.util.concurrent.atomic.AtomicLong;

public class PlayStatsReporter {

    private static AtomicLong startTime = new AtomicLong(System.currentTimeMillis());

    public static void reportPlayProgress(String prediction_id, long duration) {
    }

    public static void reportRenderStart() {
    }
}
