/*
 * Turns engine playback events for one feed item into host status updates, cover-image visibility
 * changes and analytics reports. Each instance holds the adapter, model, item position and start
 * time given at construction. Each event updates the completed and playing flags and the model's
 * fields, then dispatchStatus passes the status and both flags to the PlayerHost set through
 * setCallback. Events that arrive before setCallback, or with a null host, are dropped. The static
 * duration and progress values are shared by all instances, so pause and completion reports use
 * whatever any listener's progress event last wrote.
 */
package com.norvarel.ponycamera.commonbusiness.video.player;

import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.video.adapter.BaseVideoAdapter;
import com.norvarel.ponycamera.commonbusiness.video.fragment.BaseShortVideoFragment;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class VideoPlayerListener<T extends BaseVideoModel> {

    /**
     * Both values are stored in whole seconds through integer division of milliseconds. Example:
     * 12,345 ms becomes 12.
     */
    public static long videoDuration = 0;
    public static long playedSeconds = 0;
    private PlayerHost callback;
    private BaseVideoAdapter adapter;
    private T model;
    private int itemPosition;
    private int index;
    private long startTime;
    /**
     * completed is only ever set to true, on completion. playing becomes true on load start and on
     * error, and false on progress and on load end.
     */
    private boolean completed = false;
    private boolean playing = false;

    public VideoPlayerListener(BaseVideoAdapter adapter, T model, int itemPosition, int index, long startTime) {
        this.adapter = adapter;
        this.model = model;
        this.itemPosition = itemPosition;
        this.index = index;
        this.startTime = startTime;
    }

    public void setCallback(PlayerHost callback) {
        this.callback = callback;
    }

    /**
     * Returns false on every path.
     */
    public boolean onFirstFrameStart() {
        MethodBeat.i(1396);
        Logger.log("VideoPlayerListener", "onFirstFrameStart");
        if (BaseApplication.isDebug()) {
            // Elapsed time is measured against SystemClock.elapsedRealtime, so startTime must come
            // from that clock for the figure to be meaningful.
            Logger.log("VideoPlayerListener", "onRenderStart:" + (SystemClock.elapsedRealtime() - startTime));
        }
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_FIRST_FRAME_START);
        // The cover image is hidden once real frames render. The view is null when that row is not
        // bound, and then it is left alone.
        final View view = adapter.getViewByPosition(itemPosition, R.id.video_iv_cover);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        model.firstFrameStarted = true;
        BaseShortVideoFragment.reportVideoEvent("1101", model, 0, 0, 0);
        MethodBeat.o(1396);
        return false;
    }

    public void onStartPrepare(Uri uri) {
        MethodBeat.i(1397);
        Logger.log("VideoPlayerListener", "startPrepare");
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_START_PREPARE);
        // The cover is shown again while a new URI prepares, so no stale frame appears.
        View view = adapter.getViewByPosition(itemPosition, R.id.video_iv_cover);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        MethodBeat.o(1397);
    }

    public void onUpdatePlayDuration(long position, long duration) {
        MethodBeat.i(1398);
        // The flags are cleared before dispatch, so the host sees playing=false with this status.
        playing = false;
        model.loading = false;
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_UPDATE_PLAY_DURATION);
        Logger.log("VideoPlayerListener", "updatePlayDuration");
        // Example: a progress event at 65,900 ms out of 120,000 ms stores 65 and 120 and reports
        // both under event 1103.
        playedSeconds = position / 1000;
        videoDuration = duration / 1000;
        BaseShortVideoFragment.reportVideoEvent("1102", model, playedSeconds, 0, 0);
        BaseShortVideoFragment.reportVideoEvent("1103", model, playedSeconds, videoDuration, 0);
        MethodBeat.o(1398);
    }

    public void onResume() {
        MethodBeat.i(1399);
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_RESUME_START);
        BaseShortVideoFragment.reportVideoEvent("1303", model, 0, 0, 0);
        MethodBeat.o(1399);
    }

    private void dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS status) {
        MethodBeat.i(1400);
        if (callback != null) {
            callback.onPlayerStatusChanged(status, completed, playing);
        }
        MethodBeat.o(1400);
    }

    public void onCompletion() {
        MethodBeat.i(1401);
        // Dispatch runs before completed is set, so the first PLAYER_COMPLETION status carries
        // completed=false.
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_COMPLETION);
        Logger.log("VideoPlayerListener", "onCompletion");
        completed = true;
        model.completed = true;
        BaseShortVideoFragment.reportVideoEvent("1102", model, playedSeconds, 0, 0);
        BaseShortVideoFragment.reportVideoEvent("1103", model, playedSeconds, videoDuration, 0);
        // Event 1201 reports the full videoDuration here, whereas onPause reports playedSeconds
        // under the same code.
        BaseShortVideoFragment.reportVideoEvent("1201", model, videoDuration, 0, 0);
        BaseShortVideoFragment.reportVideoEvent("1301", model, 0, 0, 0);
        MethodBeat.o(1401);
    }

    public void onPause() {
        MethodBeat.i(1402);
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_MEDIA_PAUSE);
        BaseShortVideoFragment.reportVideoEvent("1102", model, playedSeconds, 0, 0);
        BaseShortVideoFragment.reportVideoEvent("1103", model, playedSeconds, videoDuration, 0);
        BaseShortVideoFragment.reportVideoEvent("1201", model, playedSeconds, 0, 0);
        BaseShortVideoFragment.reportVideoEvent("1302", model, 0, 0, 0);
        MethodBeat.o(1402);
    }

    public void onLoadStart(int type) {
        MethodBeat.i(1403);
        // Dispatch runs before playing is set to true, so the host receives the flag's previous
        // value with PLAYER_LOAD_START.
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_LOAD_START);
        playing = true;
        model.loading = true;
        Logger.log("VideoPlayerListener", "onLoadStart");
        MethodBeat.o(1403);
    }

    public void onLoadEnd(int type) {
        MethodBeat.i(1404);
        playing = false;
        model.loading = false;
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_LOAD_END);
        Logger.log("VideoPlayerListener", "onLoadEnd");
        MethodBeat.o(1404);
    }

    public void onPerformDestroy(boolean isPreDownload) {
        MethodBeat.i(1405);
        Logger.log("VideoPlayerListener", "onPerformDestroy");
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_PERFORM_DESTROY);
        // When playback is torn down, the cover is restored and the pause button is hidden for the
        // row at itemPosition.
        View view = adapter.getViewByPosition(itemPosition, R.id.video_iv_cover);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View playButton = adapter.getViewByPosition(itemPosition, R.id.video_iv_pause);
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        MethodBeat.o(1405);
    }

    public void onError(int code, String msg) {
        MethodBeat.i(1406);
        // An error is flagged like a load in progress, and both flags are set before the host is
        // told.
        playing = true;
        model.loading = true;
        dispatchStatus(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_ERROR);
        Logger.log("VideoPlayerListener", "onError");
        MethodBeat.o(1406);
    }
}
