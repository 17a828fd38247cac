/*
 * Measures how long a video has actually played, on the monotonic elapsedRealtime clock, as a sum
 * of closed segments plus any open one. Playback callbacks open a segment (prepared, resume, load
 * end, loading finished) or close it (load start, pause, errors, URI change). getPlayTime consults
 * the PlayerControl and adds the open segment only while it reports playing.
 */
package com.norvarel.open.qbase.videoplayer;

import android.os.SystemClock;

import com.norvarel.open.qbase.videoplayer.core.PlaybackListener;
import com.norvarel.open.qbase.videoplayer.core.PlayerControl;

/**
 * 播放时间统计的类
 */
public class PlayTimeTracker extends PlaybackListener {

    // 当前精准播放开始时间
    private long segmentStartTime;
    // 视频一共精准播放的时间
    public long totalPlayTime;
    private PlayerControl player;

    public PlayTimeTracker(PlayerControl player) {
        this.player = player;
    }

    public void markStart() {
        // A second start while a segment is open restarts it, so the time since the earlier start
        // is not counted.
        segmentStartTime = SystemClock.elapsedRealtime();
    }

    public void markStop() {
        // Zero marks no open segment, so an unmatched or repeated stop adds nothing; e.g. start at
        // 10000 ms and stop at 12500 adds 2500.
        if (segmentStartTime > 0) {
            totalPlayTime += SystemClock.elapsedRealtime() - segmentStartTime;
            segmentStartTime = 0;
        }
    }

    private long getAccumulatedTime() {
        return totalPlayTime;
    }

    public long getPlayTime() {
        if (player != null) {
            if (player.isPlaying()) {
                return getLivePlayTime();
            } else {
                return getAccumulatedTime();
            }
        } else {
            return 0L;
        }
    }

    @Override
    public void onPrepared() {
        markStart();
    }

    @Override
    public void onLoadStart(int eventType) {
        markStop();
    }

    @Override
    public void onLoadEnd(int from) {
        markStart();
    }

    @Override
    public void onPlayError(boolean retry) {
        markStop();
    }

    @Override
    public void onUriChanged() {
        markStop();
    }

    @Override
    public void onResume() {
        markStart();
    }

    @Override
    public void onPause() {
        markStop();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Closes the open segment while loading and starts a segment when loading ends.
        if (isLoading) {
            markStop();
        } else {
            markStart();
        }
    }

    @Override
    public void onError(int what, String errorMsg) {
        markStop();
    }

    private long getLivePlayTime() {
        long currentTime = SystemClock.elapsedRealtime();
        if (segmentStartTime > 0) {
            return totalPlayTime + (currentTime - segmentStartTime);
        } else {
            return totalPlayTime;
        }

    }
}
