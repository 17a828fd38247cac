package com.norvarel.ponycamera.discover;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvarel.open.qbase.videoplayer.PlayTimeTracker;
import com.norvarel.open.qbase.videoplayer.VideoPlayerImpl;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.core.PlayerControl;
import com.norvarel.open.qbase.videoplayer.ijk.AssetMediaDataSource;
import com.norvarel.open.qbase.videoplayer.ijk.RenderSurface;
import com.norvarel.open.qbase.videoplayer.player.BasePlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.player.PlayerEventListener;
import com.norvarel.open.qbase.videoplayer.utils.CommonUriUtils;
import com.norvarel.open.qbase.videoplayer.utils.ExecutorHolder;
import com.norvarel.open.qbase.videoplayer.utils.PlaybackHistory;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as the PlayerControl handed to controllers, as the callback for the render surface, and as
 * the event listener set on each player it creates.
 */
public class PonyVideoView extends FrameLayout implements PlayerControl, RenderSurface.SurfaceCallback, PlayerEventListener {

    private static final String TAG = PonyVideoView.class.getSimpleName();

    @Nullable
    private Uri videoUri;
    /**
     * Created in initPlayer only when playerConfig.ignoreAudioFocus is false; while null, every
     * focus request and abandon is skipped.
     */
    private AudioFocusHelper audioFocusHelper;

    private BasePlayer mediaPlayer;


    /**
     * Holds the render view and, unless an intercept supplies its own container, the controller,
     * so both move together when setScreenFull reparents it.
     */
    private FrameLayout videoContainer;
    private RenderSurface renderView;
    @Nullable
    private BaseVideoController mediaController;

    /**
     * Dispatch order is list order; play() puts the PlayTimeTracker at index 0 so it sees each
     * event before the other listeners.
     */
    private ArrayList<MediaPlayerListener> listeners = new ArrayList<>();

    /**
     * Read by onHostResume to choose between start() and pause() for a prepared player; onHostStop
     * sets it from isPlaying when recordStateOnPause is on, otherwise forces it true.
     */
    private boolean resumeWhenStarted;
    /**
     * Set by pause() when nothing is playing yet, so onPrepared can pause once playback begins;
     * start(), clearPlayback and retry clear it.
     */
    private boolean pauseRequested;

    /**
     * Set by onPrepared and cleared whenever play() builds a new player and in release2;
     * isPlayerReady and most getters return 0 or false while it is false.
     */
    private boolean isPrepared;
    private boolean valid;

    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();

    /**
     * Position handed to preload for remote sources; progress updates and onHostStop keep it
     * current so retry() can resume there, and completion and clearPlayback reset it to 0.
     */
    private long startPosition;

    @Nullable
    private MediaIntercept mediaIntercept;
    @Nullable
    private LinkedHashMap<String, String> definitionData;

    private boolean locked;

    private AudioManager audioManager;
    /**
     * Set when the host stops before preparation finishes; onPrepared then pauses, and
     * onHostResume either starts the prepared player or replays the source.
     */
    private boolean resumeRequested;
    /**
     * Keeps stopPlayback from saving a history position after the video ended naturally.
     */
    private boolean isCompleted;
    /**
     * Tracks the last setMute value so audio-focus changes do not raise the volume of a muted
     * player.
     */
    private boolean muted;
    private boolean isFullScreenMode;
    /**
     * Returns the same live list as getMediaPlayerListenerList, typed as a raw List.
     */
    public List getMediaPlayerListeners() {
        return getMediaPlayerListenerList();
    }

    private boolean surfaceDestroyed;

    public PonyVideoView(@NonNull Context context) {
        super(context);
        valid = true;
        // Field initializers, including orientationListener which calls getContext(), have already
        // run after super(), so the context is available to them.
        initVideoContainer();
    }

    public PonyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        valid = true;
        initVideoContainer();
    }

    public PonyVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        valid = true;
        initVideoContainer();
    }

    public boolean isFullScreen() {
        return isFullScreenMode;
    }

    /**
     * Every getContext() cast assumes the view lives directly in an Activity context; any other
     * context makes the cast throw ClassCastException.
     */
    public void toggleFullScreen() {
        if (isFullScreenMode) {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            setScreenFull(false);
        } else {
            // Wider-than-tall video goes landscape, anything else stays portrait while still
            // filling the window; for example 1920x1080 requests landscape and 720x1280 keeps
            // portrait. Before the first size event both are 0, so the portrait branch runs.
            if (videoWidth > videoHeight) {
                if (((Activity) getContext()).getRequestedOrientation()
                    != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) getContext()).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {

                if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            setScreenFull(true);
        }
        // The flag flips after setScreenFull has notified listeners, so inside onFullScreenChanged
        // isFullScreen() still reports the previous mode.
        isFullScreenMode = !isFullScreenMode;

    }

    /**
     * -1 marks a view that is not bound to a list slot; release2 restores -1.
     */
    private int videoPositionAtList = -1;

    public int getVideoPositionAtList() {
        return videoPositionAtList;
    }

    public void setVideoPositionAtList(int pos) {
        videoPositionAtList = pos;
    }

    public void setValid(boolean value) {
        valid = value;
    }

    private void initVideoContainer() {
        videoContainer = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoContainer, params);
    }

    public void setVideoUri(Uri uri) {
        videoUri = uri;
    }

    /**
     * The path is appended as is, unlike setVideoPath which encodes it, so characters with meaning
     * in a query string would change what getQueryParameter later reads.
     */
    public void setAssertPath(String path) {
        videoUri = Uri.parse("common://assert?path=" + path);
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    /**
     * Only logs and forwards; no player state changes here, and returning true reports the error
     * as handled to the player.
     */
    @Override
    public boolean onError(int p1, String p2) {
        Logger.error(TAG, "p1-->" + p1 + "  p2->" + p2);
        for (MediaPlayerListener listener : listeners) {
            listener.onError(p1, p2);
        }
        return true;
    }

    @Override
    public void onCompletion() {
        Logger.debug(TAG, "onCompletion--> " + (videoUri == null ? "" : videoUri.toString()));
        // With looping on, the video is never marked completed and the screen stays on, since
        // playback continues.
        if (!playerConfig.loop) {
            isCompleted = true;
            setKeepScreenOn(false);
        }
        // Clearing the saved position makes the next play of this URI start from 0 instead of the
        // end.
        if (playerConfig.recordHistory && videoUri != null) {
            PlaybackHistory.clearPosition(videoUri.toString());
        }
        if (listeners != null && mediaPlayer != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onCompletion();
            }
        }
        // Reset so that retry() after completion starts from the beginning.
        startPosition = 0;
    }

    @Override
    public void onInfo(int p1, int p2) {
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onInfo(p1, p2);
            }
        }
    }

    /**
     * The path is encoded into one query value; getQueryParameter decodes it again, so play()
     * hands the player the original string.
     */
    public void setVideoPath(String videoPath) {
        videoUri = Uri.parse("common://remote?path=" + Uri.encode(videoPath));
    }

    @Override
    public void onPrepared() {
        Logger.debug(TAG, "onPrepared->" + (videoUri == null ? "" : videoUri.toString()));
        isPrepared = true;
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onPrepared();
            }
        }

        // Listeners are told first; then a host stop before preparation keeps the prepared player
        // paused. resumeRequested stays set so onHostResume starts it later.
        if (resumeRequested) {
            pause();
        } else {
            // pause() acts only if the player reports playing; otherwise it just sets
            // pauseRequested again, which the next step clears so the request is honoured at most
            // once.
            if (pauseRequested) {
                pause();

                pauseRequested = false;
            }
        }
    }

    @Nullable
    private ScheduledFuture progressTask;

    /**
     * Cancelling first keeps at most one scheduled task. Integer.MAX_VALUE disables updates;
     * otherwise the first tick runs at once and then every progressInterval milliseconds, for
     * example about twice a second at 500.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        if (playerConfig.progressInterval != Integer.MAX_VALUE) {
            progressTask = ExecutorHolder.getInstance().getScheduler()
                    .scheduleAtFixedRate(this::postProgressUpdate, 0, playerConfig.progressInterval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the scheduler thread and only posts progressUpdater to the UI thread, where
     * updateProgress reads the player again. Exceptions are caught because a periodic task that
     * throws is not run again by the scheduled executor.
     */
    final void postProgressUpdate() {
        try {
            if (mediaPlayer != null && isPrepared) {
                // A position of 0 is skipped, so no progress is reported until playback has
                // actually moved.
                if (isPlaying() && mediaPlayer.getDuration() > 0 && mediaPlayer.getCurrentPosition() > 0) {
                    post(progressUpdater);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFirstFrameStart() {
        Logger.debug(TAG, "onFirstFrameStart->" + (videoUri == null ? "" : videoUri.toString()));
        // Reported through onRelease when the player is released, telling listeners whether any
        // frame was shown.
        isFirstFrameStarted = true;
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onFirstFrameStart();
            }
        }

        if (audioFocusHelper != null) {
            audioFocusHelper.requestFocus();
        }

        // The sensor listener is enabled only once frames are showing, and any leftover
        // suppression window is dropped so the first turn is handled.
        if (playerConfig.orientationSensor) {
            orientationSuppressed = false;
            orientationListener.enable();
        }

        setKeepScreenOn(true);
        startProgressTimer();
    }

    @Override
    public void onLoadStart(int type) {
        Logger.debug(TAG, "onLoadStart->" + (videoUri == null ? "" : videoUri.toString()));
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onLoadStart(type);
            }
        }
    }

    @Override
    public long getWatchTime() {
        // 0 when trackPlayTime is off or play() has not yet created a tracker.
        return watchTimeListener == null ? 0 : watchTimeListener.getPlayTime();
    }

    @Override
    public void onLoadEnd(int type) {
        Logger.debug(TAG, "onLoadEnd->" + (videoUri == null ? "" : videoUri.toString()));
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onLoadEnd(type);
            }
        }
    }

    private int videoWidth;
    private int videoHeight;

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Kept so toggleFullScreen can pick landscape or portrait from the video's shape.
        videoWidth = width;
        videoHeight = height;
        Logger.debug(TAG, "onVideoSizeChanged->" + (videoUri == null ? "" : videoUri.toString() + "width->" + width + " height->" + height));
        if (renderView != null) {
            renderView.setVideoSize(width, height);
            // When the view and video shapes are within 0.15 of each other, aspect mode 1 is
            // applied, else the configured one. For example 1920x1080 gives 1.778 and a 1080x600
            // view gives 1.8, a gap of 0.022, so 1 is used; a 1080x1920 view gives 0.5625, a gap
            // of about 1.21, so the configured ratio is used.
            if (playerConfig.autoAspect) {
                float videoRate = (float) width / height;
                Logger.debug(TAG, "videoRate->" + videoRate);
                // Before layout getHeight() is 0, making the float ratio Infinity or NaN; either
                // fails the comparison, so the configured ratio is used.
                float viewRate = (float) getWidth() / getHeight();
                if (Math.abs(viewRate - videoRate) < 0.15) {
                    renderView.setAspectRatio(1);
                } else {
                    renderView.setAspectRatio(playerConfig.aspectRatio);
                }
                Logger.debug(TAG, "viewRate->" + viewRate);
            } else {
                renderView.setAspectRatio(playerConfig.aspectRatio);
            }
            requestLayout();
        }
    }

    @Override
    public void onSeekStart() {
        Logger.debug(TAG, "onSeekStart->" + (videoUri == null ? "" : videoUri.toString()));
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onSeekStart();
            }
        }
    }

    @Override
    public void onReplay(boolean start) {
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onReplay(start);
            }
        }
    }

    @Override
    public void start() {
        // An intercept that accepts the URI replaces playback: listeners get onPlayIntercepted and
        // pauseRequested is left as it was.
        if (mediaIntercept != null) {
            if (videoUri != null) {
                boolean result = mediaIntercept.interceptPlay(videoUri);
                if (result) {
                    if (listeners != null) {
                        for (MediaPlayerListener listener : listeners) {
                            listener.onPlayIntercepted();
                        }
                    }
                    return;
                }
            }

        }
        // Cleared even when the player is not ready, so a start() before preparation cancels an
        // earlier pause request and onPrepared leaves playback running.
        pauseRequested = false;
        if (isPlayerReady()) {
            Logger.debug(TAG, "start-->" + (videoUri == null ? "" : videoUri.toString()));
            mediaPlayer.start();
            for (MediaPlayerListener listener : listeners) {
                listener.onStart();
            }
            if (audioFocusHelper != null) {
                audioFocusHelper.requestFocus();
            }
            setKeepScreenOn(true);
        }
    }

    /**
     * Null before the first play() and after release2.
     */
    public BasePlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void pause() {
        // A pause while not playing is only recorded for onPrepared; the listeners' onPause and
        // the focus release happen only for a player that is actually playing.
        if (isPlaying()) {
            Logger.debug(TAG, "pause-->" + (videoUri == null ? "" : videoUri.toString()));
            mediaPlayer.pause();
            for (MediaPlayerListener listener : listeners) {
                listener.onPause();
            }
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonFocus();
            }
            setKeepScreenOn(false);
        } else {
            pauseRequested = true;
        }
    }

    /**
     * True for one second after a handled rotation so sensor readings during the turn do not
     * trigger further rotations; the reset task, onFirstFrameStart and stopPlayback clear it.
     */
    private boolean orientationSuppressed;

    private Runnable orientationResetTask = new Runnable() {
        @Override
        public void run() {
            orientationSuppressed = false;
        }
    };

    /**
     * Removing before posting keeps a single pending reset, so repeated calls push the end of the
     * window to one second after the latest call.
     */
    private void delayResetOrientation() {
        removeCallbacks(orientationResetTask);
        postDelayed(orientationResetTask, 1000);
    }

    /**
     * @param orientation 1: top side up, 2: left side up, 3: right side up
     */
    private void rotateScreen(int orientation) {

        // Upright (1) only leaves fullscreen when currently in it; left or right side up (2, 3)
        // enter fullscreen only if that landscape is not already requested; any other value
        // toggles between portrait and landscape.
        if (getContext() == null) {
            return;
        }

        if (orientation == 1) {
            if (isFullScreen()) {
                Logger.debug(TAG, "旋转屏幕1");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
                isFullScreenMode = false;
            }
        } else if (orientation == 2) {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                Logger.debug(TAG, "旋转屏幕2");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
                isFullScreenMode = true;
            }
        } else if (orientation == 3) {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                Logger.debug(TAG, "旋转屏幕3");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                setScreenFull(true);
                isFullScreenMode = true;
            }
        } else {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
                isFullScreenMode = false;
            } else {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
                isFullScreenMode = true;
            }
        }
    }

    /**
     * The container is removed from its current parent first because a view may have only one
     * parent and addView would throw otherwise. In fullscreen it is appended on top of the decor
     * view; on exit it returns to this view.
     */
    private void setScreenFull(boolean full) {
        if (full) {
            ViewGroup parent = (ViewGroup) videoContainer.getParent();
            if (parent != null) {
                parent.removeView(videoContainer);
            }
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(videoContainer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ViewGroup parent = (ViewGroup) videoContainer.getParent();
            if (parent != null) {
                parent.removeView(videoContainer);
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(videoContainer, params);
        }
        // Window flags are changed before listeners hear of the switch, so they observe the new
        // system UI state.
        applyFullScreenFlags((Activity) getContext(), full);
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onFullScreenChanged(full);
            }
        }
    }

    /**
     * For the host's onStop. A prepared player records whether to resume, saves its position and
     * pauses; an unprepared one sets resumeRequested so onPrepared will hold it paused. The
     * progress timer stops in both cases.
     */
    public void onHostStop() {
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onHostStop();
            }
        }
        if (isPrepared) {
            if (playerConfig.recordStateOnPause) {
                recordPlayingState();
            } else {
                resumeWhenStarted = true;
            }
            startPosition = mediaPlayer.getCurrentPosition();
            pause();
            if (playerConfig.orientationSensor) {
                orientationListener.disable();
            }
        } else {
            Logger.debug(TAG, "播放器没有prepare完成");
            resumeRequested = true;
        }
        cancelProgressTimer();
    }

    /**
     * For the host's onResume. After a stop during preparation, a player that has since prepared
     * is started and one that has not is rebuilt through replay(); otherwise a prepared player
     * starts or stays paused according to resumeWhenStarted, and its timer and sensor restart.
     */
    public void onHostResume() {
        Logger.debug(TAG, "onResume  " + (videoUri == null ? "" : videoUri.toString()));
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onHostResume();
            }
        }
        if (resumeRequested) {
            resumeRequested = false;
            if (isPrepared) {
                start();
                startProgressTimer();
                if (playerConfig.orientationSensor) {
                    orientationListener.enable();
                }
            } else {
                // replay() goes through play() with reuse true, so this always builds a new player
                // from position 0.
                replay();
            }
        } else {
            if (isPrepared) {
                if (resumeWhenStarted) {
                    start();
                } else {
                    pause();
                }
                startProgressTimer();
                if (playerConfig.orientationSensor) {
                    orientationListener.enable();
                }
            }

        }
    }

    /**
     * Leaves resumeWhenStarted unchanged when there is no player.
     */
    private void recordPlayingState() {
        if (mediaPlayer != null) {
            resumeWhenStarted = mediaPlayer.isPlaying();
        }
    }

    /**
     * History is written while the player is still ready, before anything resets it. pauseOnly is
     * used instead of pause(), so listeners get no onPause and pauseRequested is untouched.
     */
    public void stopPlayback() {
        if (isPlayerReady()) {
            if (playerConfig.recordHistory && !isCompleted && videoUri != null) {
                PlaybackHistory.savePosition(videoUri.toString(), getCurrentPosition());
            }

            Logger.debug(TAG, "stop-->" + (videoUri == null ? "" : videoUri.toString()));
            mediaPlayer.pauseOnly();
            setKeepScreenOn(false);
            if (audioFocusHelper != null) {
                audioFocusHelper.abandonFocus();
            }

        }

        // The sensor is shut off even when no player is ready, and the pending reset is removed so
        // the suppression window cannot reopen later.
        if (playerConfig.orientationSensor) {
            orientationListener.disable();
            orientationSuppressed = false;
            removeCallbacks(orientationResetTask);
        }
    }

    /**
     * Null is ignored. The player receives the config in initPlayer, so a new config reaches it
     * only when the next player is created, while fields such as loop, recordHistory and
     * progressInterval are read here at the moment they are needed.
     */
    public void setPlayerConfig(PlayerConfig playerConfig) {
        if (playerConfig != null) {
            this.playerConfig = playerConfig;
        }
    }

    @NonNull
    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    /**
     * Called before each sensor-driven rotation to open the one-second quiet window.
     */
    void suppressOrientation() {
        orientationSuppressed = true;
        delayResetOrientation();
    }

    /**
     * The sensor reports 0 to 359 degrees, or ORIENTATION_UNKNOWN (-1) when flat, which matches no
     * band. Only 340 to 359 counts as upright, 260 to 280 as left side up and 70 to 90 as right
     * side up; for example 270 requests landscape and 85 reverse landscape, and anything else is
     * ignored.
     */
    protected OrientationEventListener orientationListener =
        new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (getContext() == null) {
                    return;
                }
                // A lock from setLock only blocks sensor rotation; toggleFullScreen still works.
                if (locked) {
                    return;
                }
                if (orientationSuppressed) {
                    return;
                }

                if (mediaIntercept != null && mediaIntercept.interceptOrientation(orientation)) {
                    return;
                }

                if (orientation >= 340) { //屏幕顶部朝上
                    Logger.debug(TAG, "屏幕顶部朝上");
                    suppressOrientation();
                    rotateScreen(1);
                } else if (orientation >= 260 && orientation <= 280) { //屏幕左边朝上
                    Logger.debug(TAG, "屏幕左边朝上");

                    suppressOrientation();

                    rotateScreen(2);
                } else if (orientation >= 70 && orientation <= 90) { //屏幕右边朝上
                    Logger.debug(TAG, "屏幕右边朝上");
                    suppressOrientation();

                    rotateScreen(3);
                }
            }
        };

    /**
     * One shared instance so cancelProgressTimer can remove updates that were posted but not yet
     * run.
     */
    private Runnable progressUpdater = this::updateProgress;

    /**
     * Order matters: the timer stops first, then stopPlayback saves history while the player is
     * still prepared, then the player is reset and its render view detached. The player object
     * itself is kept; release2 discards it.
     */
    public void clearPlayback() {
        cancelProgressTimer();
        stopPlayback();

        pauseRequested = false;
        startPosition = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (renderView != null) {
            if (renderView.getView() != null) {
                videoContainer.removeView(renderView.getView());
            }
        }
    }

    private boolean isFirstFrameStarted;
    @Nullable
    private PlayTimeTracker watchTimeListener;
    /**
     * The SDK report is read before release2 nulls the player. Listeners get the report and the
     * first-frame flag, then the list is replaced and the controller detached, leaving the view
     * ready for a new play().
     */
    public void releaseAndNotify() {
        JSONObject sdkJson = null;
        if (mediaPlayer != null) {
            sdkJson = mediaPlayer.getSdkReport();
        }
        release2();
        if (listeners != null) {

            for (MediaPlayerListener listener : listeners) {
                listener.onReport(sdkJson);
                listener.onRelease(isFirstFrameStarted);
            }
        }
        isFirstFrameStarted = false;
        clearListeners();
        detachController();
        isCompleted = false;
    }

    /**
     * Releases the player and the last render surface, then resets per-source state. Because
     * videoUri becomes null, callers that play again afterwards, such as retry and play, capture
     * the URI beforehand.
     */
    public void release2() {
        Logger.debug(TAG, "release api called");
        clearPlayback();
        if (mediaPlayer != null) {
            Logger.debug(TAG, "start release->" + CommonUriUtils.getPathFromUri(videoUri));
            mediaPlayer.release();
            Logger.debug(TAG, "release over->" + CommonUriUtils.getPathFromUri(videoUri));

        }
        if (renderSurface != null) {
            if (renderSurface.getSurface() != null) {
                renderSurface.getSurface().release();
            }
        }
        mediaPlayer = null;
        isPrepared = false;
        resumeRequested = false;
        videoUri = null;
        valid = true;
        videoPositionAtList = -1;
    }

    public boolean isPlayerReady() {
        return mediaPlayer != null && isPrepared;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    /**
     * Runs on the UI thread; re-checks state because the player may have stopped since the
     * scheduler posted it. The reported position is also kept in startPosition for retry().
     */
    final void updateProgress() {
        long duration = getDuration();
        if (mediaPlayer != null && isPrepared && isPlaying() && duration > 0) {
            try {
                startPosition = mediaPlayer.getCurrentPosition();
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        listener.onProgress(startPosition, duration);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }

        }
    }

    /**
     * cancel(true) interrupts a tick in progress; removeCallbacks drops ticks already posted to
     * the UI thread.
     */
    private void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel(true);
            progressTask = null;
        }
        removeCallbacks(progressUpdater);
    }

    @Override
    public long getDuration() {
        return isPlayerReady() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isPlayerReady() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getProgress() {
        // A whole percentage computed in long before the cast; for example 30000 of 120000 gives
        // 25. Returns 0 when not ready or the duration is unknown.
        return isPlayerReady() && getDuration() > 0 ? (int) (100 * getCurrentPosition() / getDuration()) : 0;
    }

    @Override
    public void seekTo(long pos) {
        Logger.debug(TAG, "seekTo-->" + pos);
        if (isPlayerReady()) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * Without a player the call is ignored and the muted flag is not updated; initPlayer applies
     * muteOnStart after creating the player.
     */
    public void setMute(boolean value) {
        if (mediaPlayer != null) {
            muted = value;
            if (value) {
                mediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }
        }
    }

    /**
     * startPosition must be non-null because it is unboxed into the long field. A null context or
     * URI returns without changing anything.
     */
    public void play(Uri videoUri, Long startPosition, boolean reuse) {
        if (getContext() == null || videoUri == null) {
            return;
        }

        Logger.debug(TAG, "play-->" + CommonUriUtils.getPathFromUri(videoUri));

        Uri previousUri = this.videoUri;
        setVideoUri(videoUri);

        if (mediaIntercept != null && this.videoUri != null) {
            boolean result = mediaIntercept.interceptPlay(this.videoUri);
            if (result) {
                if (listeners != null) {
                    for (MediaPlayerListener listener : listeners) {
                        listener.onPlayIntercepted();
                    }
                }
                return;
            }
        }

        // A new player is built when there is none, when reuse is true, or when the existing
        // player's URL differs from this source; only with reuse false and a matching URL is the
        // existing, possibly preloaded, player kept.
        if (mediaPlayer == null || reuse
                || !TextUtils.equals(CommonUriUtils.getPathFromUri(videoUri), mediaPlayer.getUrl())) {
            if (!reuse) {
                String he = mediaPlayer == null ? "mediaPlayer=null" :
                        "want to play:" + CommonUriUtils.getPathFromUri(videoUri) + ";but mediaPlayer.getDataSource=" + mediaPlayer.getUrl();
                Logger.debug(TAG, "maybe: has preload, but can not use!" + he);
            }
            // The old player is saved and released under its own URI, then the new URI is stored
            // again, because release2 clears it.
            setVideoUri(previousUri);
            initPlayer();
            setVideoUri(videoUri);
            // A fresh player has not prepared yet, so readiness checks must fail until onPrepared.
            isPrepared = false;
        }
        attachRenderView();

        resumeRequested = false;
        isCompleted = false;
        this.startPosition = startPosition;
        // A saved history position is used only when the caller asked for 0; any explicit start
        // position wins.
        if (this.startPosition == 0 && playerConfig.recordHistory) {
            long recordPosition = PlaybackHistory.getSavedPosition(videoUri.toString());
            if (recordPosition > 0) {
                this.startPosition = recordPosition;
            }
        }

        // A controller attached earlier is put back into the list, which clearListeners may have
        // emptied.
        if (this.mediaController != null) {
            if (listeners != null && !listeners.contains(this.mediaController)) {
                listeners.add(mediaController);
            }
        }

        // Otherwise the first controller found among the listeners becomes the attached one.
        if (this.mediaController == null && listeners != null && listeners.size() > 0) {
            for (MediaPlayerListener temp : listeners) {
                if (temp instanceof BaseVideoController) {
                    attachController((BaseVideoController) temp);
                    break;
                }
            }
        }

        // A new tracker per play replaces the previous one, and index 0 makes it the first to hear
        // each event.
        if (playerConfig.trackPlayTime) {
            PlayTimeTracker previousTracker = watchTimeListener;
            watchTimeListener = new PlayTimeTracker(this);
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.remove(previousTracker);
            if (!listeners.contains(watchTimeListener)) {
                listeners.add(0, watchTimeListener);
            }
        }

        try {
            // The URI host selects the source: remote starts a kept prepared player or preloads
            // with the start position, assert opens an asset file descriptor and resumes, and
            // local preloads without a position and resumes. Other schemes report error -99 to
            // listeners.
            if (TextUtils.equals(videoUri.getScheme(), "common")) {
                String type = videoUri.getHost();
                if (TextUtils.equals("remote", type)) {
                    String value = videoUri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(value)) {

                        if (listeners != null) {
                            for (MediaPlayerListener listener : listeners) {
                                listener.onSourceSet(videoUri);
                            }
                        }

                        if (isPlayerReady()) {
                            Logger.debug(TAG, "isPrepared = true  play videoPath->" + value + " start position->" + this.startPosition);
                            mediaPlayer.start();
                        } else {
                            Logger.debug(TAG, "isPrepared = false  play videoPath->" + value + " start position->" + this.startPosition);
                            mediaPlayer.preload(value, this.startPosition);
                        }
                    }
                } else if (TextUtils.equals("assert", type)) {
                    String value = videoUri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(value)) {
                        // openFd throws an IOException for a missing or compressed asset, which
                        // ends in the catch below as error -99 with its message.
                        AssetFileDescriptor assetFileDescriptor = getContext().getAssets().openFd(value);
                        AssetMediaDataSource dataSource = new AssetMediaDataSource(assetFileDescriptor);
                        mediaPlayer.setDataSource(dataSource);

                        if (listeners != null) {
                            for (MediaPlayerListener listener : listeners) {
                                listener.onSourceSet(videoUri);
                            }
                        }

                        mediaPlayer.resume();
                    }
                } else if (TextUtils.equals(type, "local")) {
                    String value = videoUri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(value)) {

                        mediaPlayer.preload(value, null);

                        if (listeners != null) {
                            for (MediaPlayerListener listener : listeners) {
                                listener.onSourceSet(videoUri);
                            }
                        }

                        mediaPlayer.resume();
                    }
                }
            } else if (listeners != null && mediaPlayer != null) {
                for (MediaPlayerListener listener : listeners) {
                    listener.onError(-99, "不支持的播放URI");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            if (listeners != null && mediaPlayer != null) {
                for (MediaPlayerListener listener : listeners) {
                    listener.onError(-99, e.getMessage());
                }
            }

        }
    }

    /**
     * Defaults reuse to true, so these overloads always build a new player.
     */
    public void play(Uri videoUri, Long startPosition) {
        play(videoUri, startPosition, true);
    }

    /**
     * Does nothing once release2 has cleared the URI.
     */
    public void replay() {
        if (videoUri != null) {
            play(videoUri);
        }
    }

    public void play(Uri videoUri) {
        final long startPosition = 0;
        play(videoUri, startPosition);
    }

    private void notifyInitPlayer() {
        if (listeners != null) {
            for (MediaPlayerListener listener : listeners) {
                listener.onPlayerInit();
            }
        }
    }

    /**
     * An existing player is released first, which clears videoUri; play() therefore restores the
     * URI around this call. Listeners hear onPlayerInit before the player is prepared with the
     * current config and given this view as its event listener.
     */
    void initPlayer() {
        Logger.debug(TAG, "initPlayer--> mVideoUri=" + (videoUri == null ? "null" : CommonUriUtils.getPathFromUri(videoUri)));
        if (mediaPlayer != null) {
            release2();
            mediaPlayer = createPlayer();
        } else {
            mediaPlayer = createPlayer();
        }

        notifyInitPlayer();

        mediaPlayer.prepare(getContext(), playerConfig);

        mediaPlayer.setEventListener(this);

        if (!playerConfig.ignoreAudioFocus) {
            audioManager = (AudioManager) getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
            audioFocusHelper = new AudioFocusHelper();
        }

        if (playerConfig.muteOnStart) {
            setMute(true);
        }
    }

    /**
     * The render view comes from the player, is detached from any old parent, and is inserted at
     * index 0 so the controller stays drawn above it; without fullSize it wraps its content and is
     * centered.
     */
    private void attachRenderView() {
        renderView = mediaPlayer.getRenderView(getContext());
        if (renderView != null) {
            renderView.setAspectRatio(playerConfig.aspectRatio);
            renderView.setSurfaceCallback(this);
            LayoutParams params;
            if (playerConfig.fullSize) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.CENTER;
            ViewGroup parent = (ViewGroup) renderView.getView().getParent();
            if (parent != null) {
                parent.removeView(renderView.getView());
            }
            videoContainer.setBackgroundColor(playerConfig.backgroundColor);
            videoContainer.addView(renderView.getView(), 0, params);
        }
    }

    /**
     * A configured customPlayer is returned itself on every call; otherwise each call builds a new
     * VideoPlayerImpl.
     */
    private BasePlayer createPlayer() {
        return playerConfig.customPlayer != null ? playerConfig.customPlayer : new VideoPlayerImpl();
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? mediaPlayer.getBufferPercent() : 0;
    }

    public void setLock(boolean value) {
        locked = value;
    }

    public boolean getLockState() {
        return locked;
    }

    /**
     * Any previous controller is detached first. The controller joins the listeners, gets this
     * view as its control, and is placed in the intercept's container when one is provided,
     * otherwise in the video container so it follows fullscreen moves.
     */
    public void attachController(BaseVideoController mediaController) {
        detachController();
        this.mediaController = mediaController;
        addListener(mediaController);
        mediaController.setMediaControl(this);
        if (mediaIntercept != null && mediaIntercept.getContainer() != null) {
            mediaIntercept.getContainer()
                .addView(this.mediaController, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            videoContainer.addView(this.mediaController,
                new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Tells the controller it is detached, stops dispatch to it and removes its view, wherever it
     * was placed.
     */
    public void detachController() {
        if (mediaController != null) {
            mediaController.onDetach();
            if (listeners != null) {
                listeners.remove(mediaController);
            }
            ViewGroup parent = (ViewGroup) mediaController.getParent();
            if (parent != null) {
                parent.removeView(mediaController);
            }
            mediaController = null;
        }
    }

    /**
     * Duplicates are ignored, so adding a listener twice still delivers each event once.
     */
    public void addListener(MediaPlayerListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setMediaIntercept(MediaIntercept intercept) {
        this.mediaIntercept = intercept;
    }

    public LinkedHashMap<String, String> getDefinitionData() {
        return definitionData;
    }

    public void setDefinitionData(LinkedHashMap<String, String> definitionData) {
        this.definitionData = definitionData;
    }

    /**
     * The URI and position are copied before release2 clears them, then play() rebuilds the player
     * from the last known position. With no URI, play() returns at once.
     */
    @Override
    public void retry() {
        pauseRequested = false;
        Uri temp = videoUri;
        long position = startPosition;
        release2();
        play(temp, position);
    }

    /**
     * Returns the live list, so changes made through it affect dispatch; every dispatch loop
     * iterates it, so it must not be changed from inside a callback.
     */
    public ArrayList<MediaPlayerListener> getMediaPlayerListenerList() {
        return listeners == null ? new ArrayList<MediaPlayerListener>() : listeners;
    }

    /**
     * Replaces the list rather than emptying it, so a list obtained earlier keeps its old entries.
     */
    void clearListeners() {
        if (listeners != null) {
            listeners = new ArrayList<>();
        }
    }

    /**
     * Last handle from onSurfaceCreated; release2 releases its surface.
     */
    @Nullable
    private RenderSurface.SurfaceHandle renderSurface;

    @Override
    public void onSurfaceCreated(@NonNull RenderSurface.SurfaceHandle holder, int width, int height) {
        Logger.debug(TAG, "surfaceCreated  ");
        surfaceDestroyed = false;

        this.renderSurface = holder;
    }

    @Override
    public void onSurfaceChanged(@NonNull RenderSurface.SurfaceHandle holder, int format, int width, int height) {
        Logger.debug(TAG, "onSurfaceTextureSizeChanged");
    }

    public Uri getPlayUri() {
        return videoUri;
    }

    @Override
    public void onSurfaceDestroyed(@NonNull RenderSurface.SurfaceHandle holder) {
        Logger.debug(TAG, "onSurfaceDestroyed");
        surfaceDestroyed = true;
    }

    /**
     * Wraps the handle's surface in a new android Surface on each call and gives it to the current
     * player.
     */
    @Override
    public void bindSurfaceToMediaPlayer(@NonNull RenderSurface.SurfaceHandle holder) {
        if (mediaPlayer != null & holder.getSurface() != null) {
            mediaPlayer.setSurface(new Surface(holder.getSurface()));
        }
    }

    /**
     * focusState holds the last gain or change seen; requestFocus skips the system call while it
     * equals AUDIOFOCUS_GAIN, and abandonFocus resets it to 0 so the next request asks again.
     */
    public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

        private int focusState;

        public final boolean requestFocus() {
            if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
                return true;
            }
            if (audioManager == null) {
                return false;
            }
            Logger.debug(TAG, "requestFocus-->");
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)) {
                focusState = AudioManager.AUDIOFOCUS_GAIN;
                return true;
            }
            return false;
        }

        public final boolean abandonFocus() {
            if (audioManager == null) {
                return false;
            }
            Logger.debug(TAG, "abandonFocus-->");
            focusState = 0;
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // A repeated change is ignored. Ducking lowers volume to 0.1 unless muted; a loss
            // pauses playback, and pause() then abandons focus and resets the state to 0; a gain
            // restores full volume but does not resume a paused player.
            if (focusState == focusChange) {
                return;
            }
            focusState = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying() && !muted) {
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger.debug(TAG, "焦点丢失-->");
                    if (isPlaying()) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    if (mediaPlayer != null && isPlaying() && !muted) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * FLAG_FULLSCREEN is set or cleared on the window. From Lollipop the decor view also gets
     * immersive flags on entry, and on exit keeps a stable layout behind the status bar while the
     * bars are shown.
     */
    void applyFullScreenFlags(Activity activity, Boolean fullScreen) {
        Window window = activity.getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(attrs);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(fullScreen ? getFullscreenUiFlags()
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * The first set hides both bars with sticky immersive mode so a swipe shows them only briefly;
     * this method is called only inside the Lollipop check, so that set is what applies.
     */
    private int getFullscreenUiFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            ? View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
}
