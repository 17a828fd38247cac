/*
 * Overlay controls for the video player. Its own layout shows a buffer bar while loading and a
 * function bar (play button, seek bar, remaining time, full-screen button) afterwards. Playback
 * callbacks from BaseVideoController decide which bar shows and refresh the play icon. The seek
 * bar maps a percentage to a position in milliseconds. setMediaControl registers this object as
 * the MediaIntercept, which blocks play while the view is paused and blocks preload when offline
 * or on mobile data. While attached to a window it receives network-change events from EventBus,
 * and full-screen clicks go through the FullScreenControl it was given.
 */
package com.norvarel.ponycamera.ugcalbum.album;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.ponycamera.ugcalbum.R;
import com.norvarel.ponycamera.ugcalbum.view.ClipProgressBar;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateVideoOpController extends BaseVideoController
        implements View.OnClickListener, com.norvarel.open.qbase.videoplayer.core.MediaIntercept {
    private ImageView fullscreenButton;
    private ImageView startButton;
    private SeekBar progressBar;
    private ClipProgressBar bufferBar;
    private TextView remainTimeView;
    private LinearLayout funcBar;
    private boolean hideFullscreenButton = false;

    public int offsetX = 259;
    public int offsetY = 21;
    /**
     * Receives the constructor's showDelay argument.
     */
    private int hideDelay;
    /**
     * Set true by the long constructor and by onViewResume, and false by onViewPause; it gates
     * interceptPlay and network events.
     */
    boolean visible;

    /**
     * Starts at -1, so the first network event counts as a change unless its type is -1.
     */
    private int networkState = -1;
    private FullScreenControl fullScreenControl;
    private boolean showControls;
    private ViewGroup controlAttachView;
    private Dialog dialog;
    /**
     * Set by onCompletion and cleared by onLoadStart; after a reconnect it decides between start
     * and retry.
     */
    private boolean completed;

    /**
     * Only the longer constructor calls initViews; this one leaves the view fields unset.
     */
    public TemplateVideoOpController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoOpController(@NonNull Context context,
                                     FullScreenControl fullScreenControl, int offsetX, int offsetY,
                                     int showDelay, boolean showControls,
                                     boolean hideFullscreenButton) {
        // The fields are assigned before initViews because initViews reads hideFullscreenButton
        // and fullScreenControl.
        this(context, null);

        MethodBeat.i(416);
        this.fullScreenControl = fullScreenControl;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.hideDelay = showDelay;
        this.visible = true;
        this.showControls = showControls;
        this.hideFullscreenButton = hideFullscreenButton;
        initViews();
        MethodBeat.o(416);
    }

    private void initViews() {
        MethodBeat.i(417);
        LayoutInflater.from(getContext())
                .inflate(R.layout.munity_template_video_control_layout, this, true);

        bufferBar = (ClipProgressBar) findViewById(R.id.template_control_buffer_bar);
        funcBar = (LinearLayout) findViewById(R.id.template_control_func_bar);
        startButton = (ImageView) findViewById(R.id.template_control_start_func_view);
        progressBar = (SeekBar) findViewById(R.id.template_control_progress_func_view);
        remainTimeView = (TextView) findViewById(R.id.template_control_remain_time_view);
        fullscreenButton = (ImageView) findViewById(R.id.template_control_fullscreen_func_btn);

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        updateFullscreenIcon();
        updatePlayIcon();
        if (hideFullscreenButton) {
            fullscreenButton.setVisibility(GONE);
            // With the full-screen button gone, a 12dp right padding keeps the bar's last item off
            // the edge.
            funcBar.setPadding(0, 0, ScreenUtil.dp2px(12.0F), 0);
        } else {
            fullscreenButton.setVisibility(VISIBLE);
            funcBar.setPadding(0, 0, 0, 0);
        }

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MethodBeat.i(413);
                // Only user drags during a touch are recorded; the setProgress calls made from
                // onProgress are ignored.
                if (seeking && fromUser) {
                    seekTarget = progress;
                }
                MethodBeat.o(413);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MethodBeat.i(414);
                seeking = true;
                seekTarget = 0;
                // Starts from the current position as a percentage, for example 30000 of 120000
                // gives 25. The duration check avoids dividing by zero.
                if (mediaControl != null && mediaControl.getDuration() > 0) {
                    seekTarget = (int) (mediaControl.getCurrentPosition() * 100 / mediaControl.getDuration());
                }
                MethodBeat.o(414);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MethodBeat.i(415);
                if (mediaControl != null) {
                    // Multiplying before dividing keeps precision in long arithmetic: a duration
                    // of 120000 with a target of 40 seeks to 48000.
                    long seek = mediaControl.getDuration() * seekTarget / 100L;
                    mediaControl.seekTo(seek);
                }
                seeking = false;
                seekTarget = 0;
                MethodBeat.o(415);
            }
        });
        MethodBeat.o(417);
    }

    private void updateFullscreenIcon() {
        MethodBeat.i(418);
        // With no FullScreenControl, the icon shows the not-full-screen state.
        boolean full = fullScreenControl != null ? fullScreenControl.isFullScreen() : false;
        if (full) {
            fullscreenButton.setImageResource(R.drawable.munity_template_exit_fullscreen);
        } else {
            fullscreenButton.setImageResource(R.drawable.munity_template_fullscreen);
        }
        MethodBeat.o(418);
    }

    private void updatePlayIcon() {
        MethodBeat.i(419);
        // Does nothing until a media control is set; otherwise it shows the stop icon while
        // playing and the play icon when not.
        if (mediaControl == null) {
            MethodBeat.o(419);
            return;
        }

        if (mediaControl.isPlaying()) {
            startButton.setImageResource(R.drawable.munity_template_stop);
        } else {
            startButton.setImageResource(R.drawable.munity_template_play);
        }
        MethodBeat.o(419);
    }

    @Override
    public void onBeforeInit() {
    }

    @Override
    public void onPlay(Uri id) {
        MethodBeat.i(420);
        bufferBar.setVisibility(VISIBLE);
        funcBar.setVisibility(GONE);
        MethodBeat.o(420);
    }

    @Override
    public void onPaused() {
        MethodBeat.i(421);
        super.onPaused();

        updatePlayIcon();
        MethodBeat.o(421);
    }

    @Override
    public void onCompletion() {
        MethodBeat.i(422);
        bufferBar.setVisibility(GONE);
        completed = true;
        // The function bar only appears when the duration is over 5000, the same threshold
        // onProgress uses.
        if (mediaControl.getDuration() > 5000) {
            funcBar.setVisibility(VISIBLE);
        }

        updatePlayIcon();
        MethodBeat.o(422);
    }

    @Override
    public void onLoadStart(int loadType) {
        MethodBeat.i(423);
        // A new load clears the completed flag, so a later reconnect retries instead of
        // restarting.
        completed = false;
        bufferBar.setVisibility(VISIBLE);
        funcBar.setVisibility(GONE);

        updatePlayIcon();
        MethodBeat.o(423);
    }

    @Override
    public void onLoadEnd(int loadType) {
        MethodBeat.i(424);
        bufferBar.setVisibility(GONE);
        if (mediaControl.getDuration() > 5000) {
            funcBar.setVisibility(VISIBLE);
        }
        updatePlayIcon();
        MethodBeat.o(424);
    }

    @Override
    public void onProgress(long current, long duration) {
        MethodBeat.i(425);
        // Example: current 15000 of duration 60000 sets progress 25 and shows 45000 ms remaining
        // as "-00:45".
        if (duration > 5000) {
            int percentage = (int) ((current * 100L) / duration);
            progressBar.setProgress(percentage);
            remainTimeView.setText(formatRemainTime(duration - current));
        }
        updatePlayIcon();
        MethodBeat.o(425);
    }

    private String formatRemainTime(long remainMs) {
        MethodBeat.i(426);
        // At 100 ms or less it returns a fixed zero string that has a space after the dash.
        if (remainMs <= 100) {
            String zeroRemain = "- 00:00";
            MethodBeat.o(426);
            return zeroRemain;
        }

        // Example: 3725000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so the
        // result is "-1:02:05". Hours are not padded.
        long hours = remainMs / 1000L / 60L / 60L;
        // Adding 100 and dropping the first digit pads the value to two digits
        String minutes = String.format("%d", 100 + (remainMs / 1000L / 60L) % 60).substring(1);
        String seconds = String.format("%d", 100 + (remainMs / 1000L) % 60).substring(1);

        if (hours == 0) {
            String formatRemainTime = String.format("-%s:%s", minutes, seconds);
            MethodBeat.o(426);
            return formatRemainTime;
        } else {
            String formatRemainTime = String.format("-%s:%s:%s", hours, minutes, seconds);
            MethodBeat.o(426);
            return formatRemainTime;
        }
    }

    @Override
    public void onViewPause() {
        MethodBeat.i(427);
        // Clears visible, so interceptPlay answers true and network events are ignored until onViewResume sets it
        // again.
        visible = false;
        dismissDialog();

        updatePlayIcon();
        MethodBeat.o(427);
    }

    @Override
    public void onViewResume() {
        MethodBeat.i(428);
        visible = true;
        // The buffer timer restarts only if the buffer bar is still showing when the view resumes.
        if (bufferBar != null) {
            if (bufferBar.getVisibility() == VISIBLE) {
                bufferBar.startTimer();
            }
        }
        updatePlayIcon();
        MethodBeat.o(428);
    }

    @Override
    public boolean interceptPlay(Uri id) {
        return !visible;
    }

    @Override
    public boolean interceptPreload(Uri id) {
        MethodBeat.i(429);
        // Preload is blocked when there is no connection, and otherwise whenever the network is
        // mobile.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            MethodBeat.o(429);
            return true;
        }
        boolean intercept = NetworkUtil.isMobile(App.get());
        MethodBeat.o(429);
        return intercept;
    }

    @Override
    public boolean interceptOrientation(int orientation) {
        // Orientation changes are never intercepted.
        return false;
    }

    @Override
    public ViewGroup getContainer() {
        // Returns the view given to setControlAttachView, or null until then.
        return controlAttachView;
    }

    public void setControlAttachView(ViewGroup containerView) {
        controlAttachView = containerView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.norvarel.qukan.basic.NetworkChangeEvent event) {
        MethodBeat.i(430);
        // Events that arrive while hidden do not update networkState, so after resuming, the same
        // type can act again.
        if (!visible) {
            MethodBeat.o(430);
            return;
        }

        if (event.getType() == networkState) {
            MethodBeat.o(430);
            return;
        }

        networkState = event.getType();
        // Type 2 shows the error toast and pauses. Type 1 starts playback again if it had
        // completed, otherwise retries, and then closes any dialog. networkState is updated even
        // when no media control exists.
        if (networkState == 2) {
            setIsUnConnectState(true);
            if (mediaControl != null) {
                mediaControl.pause();
            }
            MethodBeat.o(430);
        } else if (networkState == 1 && mediaControl != null) {
            if (completed) {
                mediaControl.start();
            } else {
                mediaControl.retry();
            }
            dismissDialog();
            MethodBeat.o(430);
        } else {
            MethodBeat.o(430);
        }
    }


    @Override
    public void setMediaControl(com.norvarel.open.qbase.videoplayer.core.PlayerControl control) {
        MethodBeat.i(431);
        // The control is dereferenced here, so it must be non-null.
        super.setMediaControl(control);

        // 拦截检测
        control.setMediaIntercept(this);
        MethodBeat.o(431);
    }

    @Override
    public void onError(int what, String message) {
        MethodBeat.i(432);
        super.onError(what, message);
        // Shows the same error toast as a type-2 network event, then refreshes the play icon.
        setIsUnConnectState(false);
        updatePlayIcon();
        MethodBeat.o(432);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(433);
        super.onDetachedFromWindow();

        // Unregistering here pairs with the registration in onAttachedToWindow, so events only
        // arrive while the view is in a window.
        EventBus.getDefault().unregister(this);
        dismissDialog();
        MethodBeat.o(433);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodBeat.i(434);
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        MethodBeat.o(434);
    }

    private void setIsUnConnectState(boolean value) {
        MethodBeat.i(435);
        MsgUtils.showToast(getContext(), getResources().getString(R.string.munity_video_error_msg));
        MethodBeat.o(435);
    }


    public void dismissDialog() {
        MethodBeat.i(436);
        // The reference is cleared only after a successful dismiss; if dismiss throws, the
        // exception is printed and the dialog is kept.
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodBeat.o(436);
    }

    /**
     * State shared by the seek listener callbacks: seeking is true only during a touch, and
     * seekTarget holds the percentage to seek to.
     */
    private boolean seeking = false;
    private int seekTarget = 0;

    @Override
    public void onClick(View v) {
        MethodBeat.i(437);
        int id = v.getId();
        // The start button toggles between pause and start, then refreshes its icon.
        if (id == R.id.template_control_start_func_view) {
            if (mediaControl != null) {
                if (mediaControl.isPlaying()) {
                    mediaControl.pause();
                } else {
                    mediaControl.start();
                }
            }
            updatePlayIcon();
        } else if (id == R.id.template_control_fullscreen_func_btn) {
            // The full-screen button flips the current state through fullScreenControl and redraws
            // its icon, or does nothing if there is no control.
            if (fullScreenControl == null) {
                MethodBeat.o(437);
                return;
            }
            boolean isFull = fullScreenControl.isFullScreen();
            fullScreenControl.setFullScreen(!isFull);
            updateFullscreenIcon();
        }
        MethodBeat.o(437);
    }
}
