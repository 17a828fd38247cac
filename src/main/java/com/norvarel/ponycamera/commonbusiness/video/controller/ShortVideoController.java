/*
 * Bridges a video player to its on-screen controls. Player callbacks go to a VideoControlPanel
 * that this controller inflates into itself. As the player's MediaIntercept, it lets that panel
 * veto playback and preload. An active flag, switched by onViewPause and onViewResume, gates the
 * EventBus network events it receives while attached to a window; those events pause, start or
 * retry the player. A PlayerHost given through setOnPlayerCallback decides visibility and supplies
 * the tap handlers.
 */
package com.norvarel.ponycamera.commonbusiness.video.controller;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.ponycamera.commonbusiness.video.player.PlayerHost;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 视频播放控制的control
 */
public class ShortVideoController
        extends BaseVideoController
        implements com.norvarel.open.qbase.videoplayer.core.MediaIntercept {

    private VideoControlPanel controlPanel;
    /**
     * Set once onStarted runs while the video is visible, and never cleared here. When the network
     * comes back, it makes the controller choose start() over retry().
     */
    private boolean playRequested;
    /**
     * Last network event type handled. The value -1 lets the first event of any other type
     * through.
     */
    private int networkState = -1;
    /**
     * Null until setOnPlayerCallback receives a non-null host. While it is null, isPlayerVisible
     * reports false.
     */
    private PlayerHost playerCallback;
    /**
     * False between onViewPause() and onViewResume(). Network events are ignored while it is false.
     */
    private boolean active;

    /**
     * Only used by the public constructor, which passes no attributes.
     */
    private ShortVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortVideoController(Context context) {
        this(context, null);
        MethodBeat.i(1341);
        // The panel inflates its layout into this controller, so initViews must run here before
        // any callback touches the panel's views.
        controlPanel = new VideoControlPanel(getContext(), this);
        controlPanel.initViews();
        active = true;
        MethodBeat.o(1341);
    }

    public void onShow() {

    }

    @Override
    public void onBeforeInit() {

    }

    @Override
    public void onPlay(Uri uri) {
        MethodBeat.i(1342);
        controlPanel.showPreparing(uri);
        MethodBeat.o(1342);
    }

    private boolean isPlayerVisible() {
        MethodBeat.i(1343);
        if(playerCallback != null) {
            boolean videoVisible = playerCallback.isVideoVisible();
            MethodBeat.o(1343);
            return videoVisible;
        } else {
            MethodBeat.o(1343);
            return false;
        }
    }

    @Override
    public void onStarted() {
        MethodBeat.i(1344);
        // A start while the video is hidden is paused at once and leaves playRequested unchanged.
        if(!isPlayerVisible()) {
            com.norvarel.framework.core.log.Logger.d("QttShortVideoController", "not visible ; stop video");
            mediaControl.pause();
            MethodBeat.o(1344);
            return;
        }
        playRequested = true;

        controlPanel.onPlaybackStarted(mediaControl.getDuration());
        MethodBeat.o(1344);
    }

    @Override
    public void onLoadStart(int index) {
        MethodBeat.i(1345);
        controlPanel.showBuffering(index);
        MethodBeat.o(1345);
    }

    @Override
    public void onLoadEnd(int positionMs) {
        MethodBeat.i(1346);
        // Hides the buffer bar and shows the progress bar again only for videos longer than 5000
        // ms.
        controlPanel.showProgressForDuration(positionMs, mediaControl.getDuration());
        MethodBeat.o(1346);
    }

    @Override
    public void onFirstFrameStart() {
        MethodBeat.i(1347);
        controlPanel.hidePauseButton();
        MethodBeat.o(1347);
    }

    @Override
    public void onProgress(long currentPosition, long duration) {
        MethodBeat.i(1348);
        controlPanel.updateProgress(currentPosition, duration);
        MethodBeat.o(1348);
    }

    @Override
    public void onCompletion() {
        MethodBeat.i(1349);
        super.onCompletion();
        controlPanel.setProgressComplete();
        MethodBeat.o(1349);
    }

    @Override
    public void onViewPause() {
        MethodBeat.i(1350);
        // Clearing active makes onEventMainThread drop network events. blockPlayback makes
        // interceptPlay refuse new plays until onViewResume.
        active = false;
        controlPanel.blockPlayback();
        MethodBeat.o(1350);
    }

    @Override
    public void onPrepared() {
        MethodBeat.i(1351);
        super.onPrepared();
        MethodBeat.o(1351);
    }

    @Override
    public void onViewResume() {
        MethodBeat.i(1352);
        active = true;
        // Also restarts the buffer bar if it was left showing.
        controlPanel.enablePlayback();
        MethodBeat.o(1352);
    }

    @Override
    public boolean interceptPlay(Uri uri) {
        MethodBeat.i(1353);
        // True means the panel blocks playback, either because there is no network or because onViewPause()
        // was called.
        boolean intercepted = controlPanel.checkCanPlay(uri, VideoControlPanel.SOURCE_QTT_UI);
        MethodBeat.o(1353);
        return intercepted;
    }

    @Override
    public boolean interceptPreload(Uri uri) {
        MethodBeat.i(1354);
        // True skips the preload when no network is connected. Unlike interceptPlay, it shows no
        // toast and ignores the paused state.
        boolean offline = controlPanel.isOffline(uri);
        MethodBeat.o(1354);
        return offline;
    }

    @Override
    public boolean interceptOrientation(int position) {
        return false;
    }

    @Override
    public ViewGroup getContainer() {
        MethodBeat.i(1355);
        // Null until setControlAttachView is called.
        ViewGroup attachView = controlPanel.getAttachView();
        MethodBeat.o(1355);
        return attachView;
    }

    public void setControlAttachView(ViewGroup viewGroup) {
        MethodBeat.i(1356);
        controlPanel.setAttachView(viewGroup);
        MethodBeat.o(1356);
    }

    @Override
    public void setMediaControl(com.norvarel.open.qbase.videoplayer.core.PlayerControl mediaControl) {
        MethodBeat.i(1357);
        super.setMediaControl(mediaControl);
        // Hands this controller to the player as its intercept, so interceptPlay and
        // interceptPreload can be consulted.
        mediaControl.setMediaIntercept(this);
        MethodBeat.o(1357);
    }

    @Override
    public void onError(int code, String message) {
        MethodBeat.i(1358);
        super.onError(code, message);
        controlPanel.onStatusChanged(code, message, VideoControlPanel.SOURCE_QTT_UI);
        MethodBeat.o(1358);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(1359);
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        MethodBeat.o(1359);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(1360);
        super.onAttachedToWindow();
        // Registered only while attached, and onDetachedFromWindow unregisters, so a detached
        // controller gets no network events.
        EventBus.getDefault().register(this);
        MethodBeat.o(1360);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.norvarel.qukan.basic.NetworkChangeEvent event) {

        MethodBeat.i(1361);

        // Events that arrive while paused are dropped without updating networkState. After resume,
        // an event of the same type as the last handled one is still ignored.
        if (!active) {
            MethodBeat.o(1361);
            return;
        }
        if (event.getType() == networkState) {
            MethodBeat.o(1361);
            return;
        }
        // The state is recorded before the null checks, so a state seen while mediaControl is null is not
        // handled again later.
        networkState = event.getType();
        // Type 2 shows a disconnection toast and pauses. Types 1 and 3 resume the player. Any
        // other type is only recorded.
        if (networkState == 2) {
            MsgUtils.showToast(BaseApplication.getInstance(), "网络断开连接");
            if (mediaControl != null)
                mediaControl.pause();
        } else if (networkState == 1) {
            if (mediaControl != null) {
                // If playback reached a visible onStarted, the player is started again; otherwise
                // the load is retried.
                if (playRequested) {
                    mediaControl.start();
                } else {
                    mediaControl.retry();
                }
                MethodBeat.o(1361);
                return;
            }
        } else if (networkState == 3) {
            if (mediaControl != null) {
                if (playRequested) {
                    mediaControl.start();
                } else {
                    mediaControl.retry();
                }
                MethodBeat.o(1361);
                return;
            }
        }
        MethodBeat.o(1361);
    }

    public void setOnPlayerCallback(PlayerHost playerHost) {

        MethodBeat.i(1362);

        // A null host is ignored, and the previous host and its tap handlers stay in place.
        if (playerHost != null) {
            playerCallback = playerHost;
            // Replaces the panel's touch and pause-button handlers on each call. The host's video
            // controller receives double taps.
            controlPanel.setClickListener(playerCallback.getPlayClickListener());
            controlPanel.setDoubleClickListener(playerCallback.getVideoController());

        }

        MethodBeat.o(1362);
    }

    public PlayerHost getOnPlayerCallback() {
        return playerCallback;
    }
}
