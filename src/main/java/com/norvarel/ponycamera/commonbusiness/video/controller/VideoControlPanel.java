/*
 * Owns the overlay views inflated into a player view: a buffer bar, a progress bar, a pause button
 * and a touch container. initViews must run before the display methods, which toggle those views
 * as the controller reports preparing, buffering, start, progress and completion. The panel also
 * holds the playbackAllowed gate and the network checks the controller uses to veto play or
 * preload. Touches on the container become single taps for a click listener and double taps for a
 * DoubleClickListener.
 */
package com.norvarel.ponycamera.commonbusiness.video.controller;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.video.views.ClipProgressBar;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class VideoControlPanel {

    /**
     * Passed by the controller as the uiSource of checkCanPlay and onStatusChanged.
     */
    public static final String SOURCE_QTT_UI = "QTT_UI";

    private ClipProgressBar bufferBar;
    private ImageView pauseButton;
    private ViewGroup controlContainer;
    private ProgressBar progressBar;
    private ViewGroup parentView;
    /**
     * Cleared by blockPlayback and set by enablePlayback. checkCanPlay refuses play while it is
     * false.
     */
    boolean playbackAllowed = true;
    private Context context;
    private ViewGroup attachView;

    private RelativeLayout panelContainer;
    private DoubleClickListener doubleClickListener;

    public VideoControlPanel(@NonNull Context context, @Nullable ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public void initViews() {

        MethodBeat.i(1329);

        // Inflated with attachToRoot true, so the views become children of parentView and are
        // looked up there.
        LayoutInflater.from(context).inflate(R.layout.pony_short_video_control, parentView, true);
        pauseButton = parentView.findViewById(R.id.video_iv_pause);
        // Both fields get the same view because they use the same id.
        panelContainer = parentView.findViewById(R.id.fl_control_panel_container);
        controlContainer = parentView.findViewById(R.id.fl_control_panel_container);
        bufferBar = parentView.findViewById(R.id.video_buffer_bar);
        progressBar = parentView.findViewById(R.id.video_progress_bar);

        MethodBeat.o(1329);

    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setClickListener(final View.OnClickListener clickListener) {

        MethodBeat.i(1330);

        panelContainer.setOnTouchListener(new DoubleTapListener() {
            @Override
            public void onSingleTap(View view, MotionEvent motionEvent) {

                MethodBeat.i(1326);

                // A single tap forwards the click and shows the pause button. Tapping that button
                // forwards the click and hides it, so its visibility follows the clicks.
                clickListener.onClick(view);
                if (pauseButton.getVisibility() == View.GONE) {
                    pauseButton.setVisibility(View.VISIBLE);
                }

                MethodBeat.o(1326);

            }

            @Override
            public void onDoubleTap(View view, MotionEvent motionEvent) {

                MethodBeat.i(1327);

                // Read at tap time, so setDoubleClickListener may be called before or after this
                // method.
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick();
                }

                MethodBeat.o(1327);

            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MethodBeat.i(1328);

                clickListener.onClick(view);
                pauseButton.setVisibility(View.GONE);

                MethodBeat.o(1328);

            }
        });

        MethodBeat.o(1330);

    }

    public void showPreparing(Uri uri) {

        MethodBeat.i(1331);

        com.norvarel.framework.core.log.Logger.d("QkVideoView", "startPrepare");
        bufferBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        MethodBeat.o(1331);

    }

    public void onPlaybackStarted(long duration) {

        MethodBeat.i(1332);

        bufferBar.setVisibility(View.GONE);
        // The progress bar is shown only for videos longer than 5000 ms; shorter ones keep it
        // hidden.
        if (duration > 5000L) {
            progressBar.setVisibility(View.VISIBLE);
        }
        pauseButton.setVisibility(View.GONE);

        MethodBeat.o(1332);

    }

    public void showBuffering(int index) {

        MethodBeat.i(1333);

        bufferBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        MethodBeat.o(1333);

    }

    public void showProgressForDuration(int index, long duration) {

        MethodBeat.i(1334);

        bufferBar.setVisibility(View.GONE);
        if (duration > 5000L) {
            progressBar.setVisibility(View.VISIBLE);
        }

        MethodBeat.o(1334);

    }

    public void hidePauseButton() {

        MethodBeat.i(1335);

        pauseButton.setVisibility(View.GONE);

        MethodBeat.o(1335);

    }

    public void updateProgress(long currentPositionMs, long totalDurationMs) {

        MethodBeat.i(1336);

        if (totalDurationMs > 5000L) {
            // Percentage of the duration. For example, 3000 ms of 12000 ms gives 100*3000/12000 =
            // 25. The 5000 ms guard also keeps the divisor nonzero.
            long progress = 100L * currentPositionMs / totalDurationMs;
            progressBar.setProgress((int) progress);
        }

        MethodBeat.o(1336);

    }

    public void setProgressComplete() {

        MethodBeat.i(1337);

        progressBar.setProgress(100);

        MethodBeat.o(1337);

    }

    public void blockPlayback() {

        playbackAllowed = false;

    }

    public void enablePlayback() {

        MethodBeat.i(1338);

        playbackAllowed = true;
        // The null check covers a call before initViews. start() is called only while the buffer
        // bar is showing.
        if (bufferBar != null && bufferBar.getVisibility() == View.VISIBLE) {
            bufferBar.start();
        }

        MethodBeat.o(1338);

    }

    public boolean checkCanPlay(Uri uri, String uiSource) {

        MethodBeat.i(1339);

        com.norvarel.framework.core.log.Logger.d("QkVideoView", "startPrepare");
        // The network check comes first, so while offline the toast shows even if playback is also
        // blocked.
        if (!NetworkUtil.isNetworkConnected(context)) {
            MsgUtils.showToast(BaseApplication.getInstance(), "网络不稳定");
            MethodBeat.o(1339);
            // True means the play is intercepted.
            return true;
        } else if (!playbackAllowed) {
            MethodBeat.o(1339);
            return true;
        } else {
            MethodBeat.o(1339);
            return false;
        }

    }

    public boolean isOffline(Uri uri) {

        MethodBeat.i(1340);

        // Same network check as checkCanPlay, but with no toast and no playbackAllowed check.
        if (!NetworkUtil.isNetworkConnected(context)) {
            MethodBeat.o(1340);
            return true;
        }

        MethodBeat.o(1340);
        return false;

    }

    public void onStatusChanged(int code, String message, String uiSource) {

    }

    public void setAttachView(ViewGroup attachView) {
        // Only stored for getAttachView; the panel adds no views to it.
        this.attachView = attachView;
    }

    public ViewGroup getAttachView() {
        return attachView;
    }

    /**
     * Receives the double taps detected on the control container.
     */
    public interface DoubleClickListener {

        void onDoubleClick();
    }
}
