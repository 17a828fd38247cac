package com.norvarel.open.qbase.videoplayer;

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

import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.IVideoPlayer;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.ijk.AssetDataSource;
import com.norvarel.open.qbase.videoplayer.ijk.RenderSurface;
import com.norvarel.open.qbase.videoplayer.player.BasePlayer;
import com.norvarel.open.qbase.videoplayer.player.MediaEventListener;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.utils.CommonUriUtils;
import com.norvarel.open.qbase.videoplayer.utils.PlayHistory;
import com.norvarel.open.qbase.videoplayer.utils.PlayScheduler;
import com.norvarel.framework.core.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @see RenderSurface 渲染视图的抽象，核心为播放器提供渲染的视图，可以根据需求配置不同的实现类
 * @see BasePlayer   视频播放器的抽象，核心为控制通过MediaEvent回调播放器的状态
 * @see VideoPlayerImpl 我们自己定制的播放器实现类。
 */
public class QkVideoView extends FrameLayout implements IVideoPlayer, RenderSurface.Callback, MediaEventListener {

    private final String TAG = "QkVideoView";
    /**
     * Built anew on each play when trackWatchTime is set and inserted at index 0 of the listener
     * list, so it sees each event before the other listeners; getWatchTime reads from it.
     */
    private PlayTimeTracker watchTimeListener;
    /**
     * Listeners are notified in insertion order; destroy swaps in a new empty list rather than
     * clearing this one, so callers that hold the old list keep their entries.
     */
    private ArrayList<MediaPlayerListener> iMediaPlayerListeners = new ArrayList<>();
    /**
     * Never null: setPlayerConfig ignores null, so callers can read fields such as loop and
     * savePosition without a check.
     */
    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();
    //实际播放器
    private BasePlayer mediaPlayer;
    /**
     * Fetched from the player in addDisplay and removed from the inner container by reset;
     * onVideoSizeChanged only resizes it while it is set.
     */
    private RenderSurface renderView;
    /**
     * Stored by onSurfaceCreated; release frees its SurfaceTexture.
     */
    @Nullable
    private RenderSurface.Holder mSurfaceHolder;
    //是否锁定屏幕
    private boolean isLockFullScreen;
    //在播放的时候锁住方向，不允许横竖屏切换
    private boolean isLockOrientation;

    /**
     * Set when onPause arrives before the player is prepared; onPrepared then pauses at once, and
     * onResume clears it and either starts or replays.
     */
    private boolean isFreeze;
    /**
     * Set on completion unless looping; while true, stop does not save a history position, and
     * initPlayer sets it briefly for the same purpose.
     */
    private boolean isCompleted;
    //准备完成的状态标记
    private boolean isPrepared;
    //当前进度
    private long currentPosition;
    /**
     * Stored for callers only; release resets it to NOT_SET_POSITION.
     */
    private int videoPositionAtList;
    //播放视频Uri
    @Nullable
    private Uri mVideoUri;
    //当前是否静音
    private boolean isMute;
    //音频焦点
    private AudioFocusHelper mAudioFocusHelper;
    /**
     * Obtained in initPlayer only when audio focus is enabled; while it is null, both
     * AudioFocusHelper requests return false.
     */
    private AudioManager mAudioManager;

    /**
     * Also registered as a listener, so it receives the same player events as every other entry in
     * the list.
     */
    @Nullable
    private BaseVideoController controlView;

    //播放容器
    private FrameLayout mPlayerContainer;

    /**
     * Set by pause when nothing is playing yet; onPrepared consumes it once, and start, replay,
     * retry and reset clear it.
     */
    private boolean isTryPause;
    /**
     * Read by onResume to choose between start and pause; it is true whenever
     * savePlayerStateOnPause is off.
     */
    private boolean isPlayingOnPause;
    /**
     * Set on the first rendered frame, passed to listeners in onDestroy, then cleared.
     */
    private boolean havePlayed;
    private boolean isSurfaceDestroy;

    /**
     * Set to true at construction and by release; otherwise it changes only through setValid.
     */
    private boolean isValid;
    @Nullable
    private MediaIntercept iMediaIntercept;
    /**
     * Handle of the periodic progress task; cancelSendSchedule cancels it and sets it back to
     * null.
     */
    @Nullable
    private ScheduledFuture future;

    /**
     * Maps a definition title to its URL in insertion order; switchDefinition looks entries up by
     * title.
     */
    @Nullable
    private LinkedHashMap<String, String> mDefinitionMap;
    /**
     * Sentinel for an unset list index; it is applied by every constructor and by release.
     */
    public static final int NOT_SET_POSITION = -1;
    /**
     * Angles in degrees as reported by OrientationEventListener: 70–90 is treated as right side
     * up, 260–280 as left side up, and 340 or more as top up. For example, 75 selects reverse
     * landscape and 350 selects portrait. Angles in the gaps (0–69, 91–259, 281–339) and the
     * unknown value -1 leave the orientation unchanged.
     */
    public static final int ORIENTATION_RIGHT_START = 70;
    public static final int ORIENTATION_RIGHT_END = 90;
    public static final int ORIENTATION_LEFT_START = 260;
    public static final int ORIENTATION_LEFT_END = 280;
    public static final int ORIENTATION_TOP = 340;

    /**
     * All three constructors set the unset list index and then build the inner container.
     */
    public QkVideoView(@NonNull Context context) {
        super(context);
        videoPositionAtList = NOT_SET_POSITION;
        initView();
    }

    public QkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoPositionAtList = NOT_SET_POSITION;
        initView();
    }

    public QkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoPositionAtList = NOT_SET_POSITION;
        initView();
    }

    public int getVideoPositionAtList() {
        return videoPositionAtList;
    }

    public void setVideoPositionAtList(int videoPositionAtList) {
        this.videoPositionAtList = videoPositionAtList;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * The render view and the controller live in this inner container rather than in this view
     * itself, so full screen can move them as one unit to the decor view while this view keeps its
     * place in the layout.
     */
    private void initView() {
        isValid = true;
        mPlayerContainer = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPlayerContainer, params);
    }

    /**
     * Only stores the Uri; nothing plays until play, and play() with no arguments replays this
     * stored value.
     */
    public void setVideoUri(Uri videoUri) {
        mVideoUri = videoUri;
    }

    /**
     * 设置Assets 路径
     */
    public void setAssertPath(String path) {
        // Keeps "/" unescaped while encoding everything else. For example, "video/a b.mp4" becomes
        // path=video/a%20b.mp4, which play later opens through AssetManager.openFd.
        mVideoUri = Uri.parse("common://assert?path=" + Uri.encode(path, "/"));
    }

    public Uri getVideoUri() {
        return mVideoUri;
    }

    /**
     * Logs the error and forwards it to each listener; it always reports the error as handled.
     */
    @Override
    public boolean onError(int what, String message) {
        Logger.error(TAG, "p1-->" + what + "  p2->" + message);
        for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
            iMediaPlayerListener.onError(what, message);
        }
        return true;
    }

    /**
     * When looping, isCompleted stays false and the screen stays on. The saved history position is
     * cleared so the next play of this Uri starts from 0.
     */
    @Override
    public void onCompletion() {
        Logger.debug(TAG, "onCompletion--> " + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (!playerConfig.loop) {
            isCompleted = true;
            setKeepScreenOn(false);
        }

        if (playerConfig.savePosition && mVideoUri != null) {
            PlayHistory.clearPosition(mVideoUri.toString());
        }

        // Listeners hear about completion only while a player exists.
        if (iMediaPlayerListeners != null && mediaPlayer != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onCompletion();
            }
        }
        // Clears the cached position so a later retry starts from the beginning.
        currentPosition = 0;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onInfo(what, extra);
            }
        }
    }


    /**
     * Uri.encode with no allowed characters escapes "/" as %2F; getQueryParameter in play decodes
     * it back to the original path.
     */
    public void setVideoPath(String videoPath) {
        mVideoUri = Uri.parse("common://remote?path=" + Uri.encode(videoPath));
    }

    /**
     * The prepared flag is set before listeners run, so any listener that calls isPrepared or
     * getDuration sees the player as ready.
     */
    @Override
    public void onPrepared() {
        Logger.debug(TAG, "onPrepared->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        isPrepared = true;
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onPrepared();
            }
        }
        // isFreeze is left set here; onResume is the method that clears it and restarts playback.
        if (isFreeze) {
            pause();

        } else {
            if (isTryPause) {
                pause();
                isTryPause = false;
            }
        }
    }

    /**
     * Any earlier task is cancelled first so only one sampler runs at a time. An interval of
     * Integer.MAX_VALUE turns sampling off. Otherwise sampling starts with no delay and repeats
     * every positionInterval milliseconds.
     */
    private void sendPlayPosition() {
        cancelSendSchedule();
        if (playerConfig.positionInterval != Integer.MAX_VALUE) {
            future = PlayScheduler.getInstance().getScheduledExecutor().scheduleAtFixedRate(this::checkAndUpdatePosition,
                    0, playerConfig.positionInterval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the executor thread and only posts dispatchProgress to the UI thread once duration
     * and position are both positive. It catches every exception because a periodic task that
     * throws is not run again by the executor.
     */
    final void checkAndUpdatePosition() {
        try {
            if (mediaPlayer != null && isPrepared && isPlaying()) {
                //获取时长
                if (this.mediaPlayer.getDuration() > 0L) {
                    if (this.mediaPlayer.getCurrentPosition() > 0L) {
                        this.post(updatePositionRunnable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A first frame turns on keep-screen-on, audio focus, sensor-driven rotation (with any lock
     * cleared) and progress sampling.
     */
    @Override
    public void onFirstFrameStart() {
        Logger.debug(TAG, "onFirstFrameStart->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        havePlayed = true;

        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onFirstFrameStart();
            }
        }
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.requestFocus();
        }
        if(playerConfig.autoOrientation){
            isLockOrientation = false;
            orientationEventListener.enable();
        }
        setKeepScreenOn(true);
        sendPlayPosition();
    }

    @Override
    public void onLoadStart(int loadType) {
        Logger.debug(TAG, "onLoadStart->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onLoadStart(loadType);
            }
        }
    }

    /**
     * Returns 0 when watch-time tracking is off or no play has happened yet.
     */
    @Override
    public long getWatchTime() {
        return watchTimeListener == null ? 0 : watchTimeListener.getPlayTime();
    }

    @Override
    public void onLoadEnd(int loadType) {
        Logger.debug(TAG, "onLoadEnd->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onLoadEnd(loadType);
            }
        }
    }

    /**
     * With adaptAspectRatio, a view ratio within 0.15 of the video ratio uses ratio mode 1;
     * otherwise the configured ratio applies. For example, a 1920x1080 video (1.778) in a 1080x608
     * view (1.776) gives mode 1, while a 1080x1920 view (0.5625) differs by about 1.2 and uses the
     * config ratio. A zero height gives an infinite or NaN rate, so the comparison fails and the
     * config ratio is used.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger.debug(TAG, "onVideoSizeChanged->" + (mVideoUri == null ? "" : mVideoUri.toString() + "width->" + width + " height->" + height));
        if (renderView != null) {
            renderView.setVideoSize(width, height);
            if (playerConfig.adaptAspectRatio) {
                float videoRate = (float) width / height;
                Logger.debug(TAG, "videoRate->" + videoRate);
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

            // Re-measures the view so the render surface is laid out with the new size and ratio.
            requestLayout();
        }
    }

    @Override
    public void onSeekStart() {
        Logger.debug(TAG, "onSeekStart->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onSeekStart();
            }
        }
    }

    /**
     * Forwards the outcome of a seek to each listener.
     */
    public void onSeekLoadComplete(boolean success) {
        Logger.debug(TAG, "onSeekLoadComplete->" + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onSeekLoadComplete(success);
            }
        }
    }

    @Override
    public void onReplay(boolean replay) {
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onReplay(replay);
            }
        }
    }

    /**
     * Forwards a report object to every listener's onReport.
     */
    public void onReportJsonData(JSONObject jsonObject) {
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onReport(jsonObject);
            }
        }
    }

    /**
     * The interceptor is checked first and can veto the start; in that case listeners get
     * onIntercepted and nothing else changes. Before prepare this only clears isTryPause, because
     * playback of a new source is started by play through preloadAndStart.
     */
    @Override
    public void start() {
        if (iMediaIntercept != null && mVideoUri != null && iMediaIntercept.interceptPlay(mVideoUri)) {
            if (iMediaPlayerListeners != null) {
                for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                    iMediaPlayerListener.onIntercepted();
                }
            }
            return;
        }
        isTryPause = false;
        if (isPrepared()) {
            Logger.debug(TAG, "start-->" + (mVideoUri == null ? "" : mVideoUri.toString()));
            mediaPlayer.start();
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onStarted();
            }
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.requestFocus();
            }
            setKeepScreenOn(true);
        }
    }

    public BasePlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * When nothing is playing, for example while still preparing, the request is stored in
     * isTryPause and onPrepared carries it out.
     */
    @Override
    public void pause() {
        if (isPlaying()) {
            Logger.debug(TAG, "pause-->" + (mVideoUri == null ? "" : mVideoUri.toString()));
            mediaPlayer.pause();
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onPaused();
            }
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
            setKeepScreenOn(false);
        } else {
            isTryPause = true;
        }
    }


    /**
     * This field is built after the FrameLayout constructor has run, so getContext is already
     * available. Events are ignored while full screen is locked, during the short lock after a
     * switch, or when the interceptor claims them. Each accepted angle locks the sensor for one
     * second before switching, so jitter near a boundary cannot flip the screen back and forth.
     */
    protected OrientationEventListener orientationEventListener = new OrientationEventListener(getContext()) {
        @Override
        public void onOrientationChanged(int orientation) {
            if(getContext() == null){
                return;
            }
            if (isLockFullScreen) {
                return;
            }
            if (isLockOrientation) {
                return;
            }
            if(null != iMediaIntercept && iMediaIntercept.interceptOrientation(orientation)){
                return;
            }
            if (orientation >= ORIENTATION_TOP) {
                Logger.debug(TAG, "屏幕顶部朝上");
                lockOrientationTransitory();
                switchScreenOrientation(1);
            } else if (orientation >= ORIENTATION_LEFT_START && orientation <= ORIENTATION_LEFT_END) {
                Logger.debug(TAG, "屏幕左边朝上");
                lockOrientationTransitory();
                switchScreenOrientation(2);
            } else if (orientation >= ORIENTATION_RIGHT_START && orientation <= ORIENTATION_RIGHT_END) {
                Logger.debug(TAG, "屏幕右边朝上");
                lockOrientationTransitory();
                switchScreenOrientation(3);
            }
        }
    };

    private Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            isLockOrientation = false;
        }
    };

    /**
     * Removing any pending unlock first means the lock ends 1000 ms after the most recent call,
     * not the first one.
     */
    private void releaseOrientation() {
        removeCallbacks(lockRunnable);
        postDelayed(lockRunnable, 1000);
    }

    // 1: 竖屏, 2: 横屏, 3: 反向横屏, 其他: 切换
    private void switchScreenOrientation(int screenOrientation) {
        if(getContext() == null){
            return;
        }

        if (screenOrientation == 1) {
            if (isFullScreen()) {
                Logger.debug(TAG, "旋转屏幕1");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
            }
        } else if (screenOrientation == 2) {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                Logger.debug(TAG, "旋转屏幕2");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
            }
        } else if (screenOrientation == 3) {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                Logger.debug(TAG, "旋转屏幕3");
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                setScreenFull(true);
            }
        } else {
            if (((Activity) getContext()).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setScreenFull(false);
            } else {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setScreenFull(true);
            }
        }
    }

    /**
     * Entering full screen moves the container to the end of the decor view, so it draws above the
     * window content; leaving moves it back into this view. Window flags are updated, and then
     * listeners get onScreenChanged.
     */
    private void setScreenFull(boolean isFull) {
        if (isFull) {
            ViewGroup parent = ((ViewGroup) mPlayerContainer.getParent());
            if (parent != null) {
                parent.removeView(mPlayerContainer);
            }
            ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decorView.addView(mPlayerContainer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            ViewGroup parent = ((ViewGroup) mPlayerContainer.getParent());
            if (parent != null) {
                parent.removeView(mPlayerContainer);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mPlayerContainer, params);
        }
        setUiFlags(((Activity) getContext()), isFull);
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onScreenChanged(isFull);
            }
        }
    }

    /**
     * Moves the container back into this view if it sits elsewhere; the container must have a
     * parent when this is called.
     */
    public void backToLateParent() {
        ViewGroup parent = ((ViewGroup) mPlayerContainer.getParent());
        if (parent != this) {
            parent.removeView(mPlayerContainer);
            addView(mPlayerContainer, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Moves the container into the given group; it must currently be attached to some parent.
     */
    public void attachToOtherPanel(ViewGroup parent) {
        ViewGroup oldParent = ((ViewGroup) mPlayerContainer.getParent());
        oldParent.removeView(mPlayerContainer);
        parent.addView(mPlayerContainer, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * For a prepared player, it records whether to resume playing, caches the position, pauses and
     * stops sensor rotation. For an unprepared one, it sets isFreeze so that onPrepared pauses.
     * Progress sampling stops in both cases.
     */
    public void onPause() {
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onViewPause();
            }
        }
        if (isPrepared) {
            // With savePlayerStateOnPause off, onResume always restarts playback, even if it was
            // paused before.
            if (playerConfig.savePlayerStateOnPause) {
                savePlayerState();
            } else {
                isPlayingOnPause = true;
            }
            currentPosition = mediaPlayer.getCurrentPosition();
            pause();
            if(playerConfig.autoOrientation){
                orientationEventListener.disable();
            }

        } else {
            Logger.debug(TAG, "播放器没有prepare完成");
            isFreeze = true;
        }
        cancelSendSchedule();
    }

    /**
     * A frozen view either starts the prepared player or, if prepare never finished, plays the
     * stored Uri again from the start or saved history. Otherwise a prepared player resumes or
     * stays paused according to isPlayingOnPause. Sampling and sensor rotation restart only for a
     * prepared player.
     */
    public void onResume() {
        Logger.debug(TAG, "onResume  " + (mVideoUri == null ? "" : mVideoUri.toString()));
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onViewResume();
            }
        }
        if (isFreeze) {
            isFreeze = false;
            if (isPrepared) {
                start();
                sendPlayPosition();
                if(playerConfig.autoOrientation) {
                    orientationEventListener.enable();
                }
            } else {
                play();
            }
        } else {
            if (isPrepared) {
                if (isPlayingOnPause) {
                    start();
                } else {
                    pause();
                }
                sendPlayPosition();
                if(playerConfig.autoOrientation){
                    orientationEventListener.enable();
                }
            }
        }
    }

    /**
     * Same as destroy.
     */
    public void onDestroy() {
        destroy();
    }

    private void savePlayerState() {
        if (mediaPlayer != null) {
            isPlayingOnPause = mediaPlayer.isPlaying();
        }
    }

    /**
     * Saves the position to history unless playback completed, then calls pauseOnly, which, unlike
     * pause, sends no onPaused to listeners. Sensor rotation and any pending unlock are cancelled
     * even when the player was never prepared.
     */
    public void stop() {
        if (isPrepared()) {
            if (playerConfig.savePosition) {
                if (!isCompleted && mVideoUri != null) {
                    PlayHistory.savePosition(mVideoUri.toString(), getCurrentPosition());
                }
            }
            Logger.debug(TAG, "stop-->" + (mVideoUri == null ? "" : mVideoUri.toString()));
            mediaPlayer.pauseOnly();
            setKeepScreenOn(false);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
        }

        if (playerConfig.autoOrientation) {
            orientationEventListener.disable();
            isLockOrientation = false;
            removeCallbacks(lockRunnable);
        }
    }

    /**
     * A new config takes effect at the next initPlayer and addDisplay; the current player keeps
     * the old settings.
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
     * Blocks sensor-driven switching until lockRunnable runs one second later.
     */
    void lockOrientationTransitory() {
        isLockOrientation = true;
        releaseOrientation();
    }

    /**
     * Stops sampling, stops playback (saving the position), resets the player and removes the
     * render view. The player object and the Uri are kept; release is what drops them.
     */
    public void reset() {
        cancelSendSchedule();
        stop();
        isTryPause = false;
        this.currentPosition = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (renderView != null && renderView.getView() != null) {
            mPlayerContainer.removeView(renderView.getView());
        }

    }

    /**
     * The SDK report is read before release because release sets mediaPlayer to null. Listeners
     * receive the report and onDestroy before the list is replaced and the controller is detached.
     */
    public void destroy() {
        JSONObject jsonObject = mediaPlayer != null ? mediaPlayer.getSdkReport() : null;
        release();
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onReport(jsonObject);
                iMediaPlayerListener.onDestroy(havePlayed);
            }
        }

        havePlayed = false;
        resetAllMediaPlayerListener();
        detachMediaControl();
        isCompleted = false;
    }

    /**
     * Runs reset first, so the position is saved while the Uri is still known, then releases the
     * player and the surface texture. It also clears the Uri, so callers that play again
     * afterwards must copy the Uri before calling it.
     */
    public void release() {
        Logger.debug(TAG, "release api called");
        reset();
        if (mediaPlayer != null) {
            Logger.debug(TAG, "start release->" + CommonUriUtils.getPathFromUri(mVideoUri));
            mediaPlayer.release();
            Logger.debug(TAG, "release over->" + CommonUriUtils.getPathFromUri(mVideoUri));
        }

        if (mSurfaceHolder != null && mSurfaceHolder.getSurfaceTexture() != null) {
            mSurfaceHolder.getSurfaceTexture().release();
        }
        mediaPlayer = null;
        isPrepared = false;
        isFreeze = false;
        mVideoUri = null;
        isValid = true;
        videoPositionAtList = NOT_SET_POSITION;
    }

    public boolean isPrepared() {
        return mediaPlayer != null && isPrepared;
    }


    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    /**
     * Runs on the UI thread through updatePositionRunnable. It caches the position that retry and
     * onPause later reuse, then sends onProgress with the duration.
     */
    final void dispatchProgress() {
        long duration = getDuration();
        if (mediaPlayer != null && isPrepared && isPlaying() && duration > 0) {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
                if (iMediaPlayerListeners != null) {
                    for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                        iMediaPlayerListener.onProgress(this.currentPosition, duration);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }

        }
    }

    /**
     * cancel(true) interrupts a sampling run in progress. Removing the posted runnable stops a
     * progress update that was already queued from arriving after the pause.
     */
    private void cancelSendSchedule() {
        if (future != null) {
            future.cancel(true);
            future = null;
        }
        removeCallbacks(updatePositionRunnable);
    }

    private Runnable updatePositionRunnable = this::dispatchProgress;

    public boolean isPlayComplete() {
        return isCompleted;
    }


    @Override
    public long getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }


    @Override
    public long getCurrentPosition() {
        return (isPrepared() ? mediaPlayer.getCurrentPosition() : 0);
    }

    /**
     * Returns an integer percentage, multiplying before dividing so the result is not truncated to
     * 0. For example, 30000 ms of 120000 ms gives 3000000 / 120000 = 25.
     */
    public int getProgress() {
        return (isPrepared() && getDuration() > 0 ? (int) ((getCurrentPosition() * 100) / getDuration()) : 0);
    }

    /**
     * Seeks requested before prepare are dropped, not queued.
     */
    @Override
    public void seekTo(long position) {
        Logger.debug(TAG, "seekTo-->" + position);
        if (isPrepared()) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Without a player, both the volume and isMute stay unchanged; initPlayer applies muteOnStart
     * only after the player exists.
     */
    public void setMute(boolean mute) {
        if (mediaPlayer != null) {
            isMute = mute;
            float volume = mute ? 0 : 1;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * needLog false allows an existing player whose URL already matches to be reused, for example
     * after preLoad; true always builds a new player. position must not be null, because it is
     * unboxed into currentPosition.
     */
    public void play(Uri uri, Long position, boolean needLog) {
        if (getContext() == null || uri == null) {
            return;
        }
        Logger.debug(TAG, "play-->" + CommonUriUtils.getPathFromUri(uri));
        setVideoUri(uri);
        if (iMediaIntercept != null && mVideoUri != null && iMediaIntercept.interceptPlay(mVideoUri)) {
            if (iMediaPlayerListeners != null) {
                for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                    iMediaPlayerListener.onIntercepted();
                }
            }
            return;
        }

        // In the reuse path isPrepared is kept as it is, so a player that is already prepared is
        // simply started below.
        if (mediaPlayer != null && !needLog && TextUtils.equals(CommonUriUtils.getPathFromUri(uri), mediaPlayer.getUrl())) {
            //不需要重新创建播放器
        } else {
            if (!needLog) {
                Logger.debug(TAG, "maybe: has preload, but can not use!" + (mediaPlayer == null ? "mediaPlayer=null" : ("want to play:" + CommonUriUtils.getPathFromUri(uri) + ";but mediaPlayer.getDataSource=" + mediaPlayer.getUrl())));
            }
            initPlayer();
            // When a player already existed, initPlayer has already cleared this through release;
            // this line covers the case of a first player.
            isPrepared = false;
        }
        // Attached on every play, because reset removes the render view from the container.
        addDisplay();
        isFreeze = false;
        isCompleted = false;

        currentPosition = position;
        // A position of 0 means "resume from history". For example, play(uri, 0L) with a saved
        // value of 45000 starts at 45000, while play(uri, 10000L) ignores history.
        if (currentPosition == 0) {   //读取播放历史中的进度点
            if (playerConfig.savePosition) {
                long playHistoryPosition = PlayHistory.getPosition(uri.toString());
                if (playHistoryPosition > 0) {
                    currentPosition = playHistoryPosition;
                }
            }
        }
        if (controlView != null && iMediaPlayerListeners != null) {
            if (!iMediaPlayerListeners.contains(controlView)) {
                iMediaPlayerListeners.add(controlView);
            }
        }

        // With no controller attached, the first BaseVideoController found among the listeners is
        // adopted as the controller.
        if (controlView == null && iMediaPlayerListeners != null && iMediaPlayerListeners.size() > 0) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                if (iMediaPlayerListener instanceof BaseVideoController) {
                    attachMediaControl((BaseVideoController) iMediaPlayerListener);
                    break;
                }
            }
        }

        // The previous tracker is removed so each play counts separately, and the new one goes
        // first in the list.
        if (playerConfig.trackWatchTime) {
            PlayTimeTracker previousTracker = watchTimeListener;
            watchTimeListener = new PlayTimeTracker(this);
            if (iMediaPlayerListeners == null) {
                iMediaPlayerListeners = new ArrayList<>();
            }
            iMediaPlayerListeners.remove(previousTracker);
            if (!iMediaPlayerListeners.contains(watchTimeListener)) {
                iMediaPlayerListeners.add(0, watchTimeListener);
            }
        }


        try {
            // The remote host starts at currentPosition. The assert and local hosts pass no start
            // position. An empty remote path returns silently after all state above has been set.
            if (TextUtils.equals(uri.getScheme(), "common")) {
                String host = uri.getHost();
                if (TextUtils.equals("remote", host)) {
                    String queryParameter = uri.getQueryParameter("path");
                    if (TextUtils.isEmpty(queryParameter)) {
                        return;
                    }
                    if (iMediaPlayerListeners != null) {
                        for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                            iMediaPlayerListener.onPlay(uri);
                        }
                    }
                    // A reused, already-prepared player is just started; otherwise preloadAndStart
                    // loads the path and starts at the cached position.
                    if (isPrepared()) {
                        Logger.debug(TAG, "isPrepared = true  play videoPath->" + queryParameter + " start position->" + currentPosition);
                        mediaPlayer.start();
                    } else {
                        Logger.debug(TAG, "isPrepared = false  play videoPath->" + queryParameter + " start position->" + currentPosition);
                        mediaPlayer.preloadAndStart(queryParameter, currentPosition);
                    }
                } else if (TextUtils.equals("assert", host)) {
                    String queryParameter = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(queryParameter)) {
                        // openFd throws for a missing or compressed asset; the catch below turns
                        // that into onError with code -99.
                        AssetFileDescriptor fd = getContext().getAssets().openFd(queryParameter);
                        AssetDataSource assetDataSource = new AssetDataSource(fd);
                        mediaPlayer.setDataSource(assetDataSource);
                        if (iMediaPlayerListeners != null) {
                            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                                iMediaPlayerListener.onPlay(uri);
                            }
                        }
                        mediaPlayer.resume();
                    }
                } else if (TextUtils.equals(host, "local")) {
                    String queryParameter = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(queryParameter)) {
                        mediaPlayer.preload(queryParameter, null);
                        if (iMediaPlayerListeners != null) {
                            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                                iMediaPlayerListener.onPlay(uri);
                            }
                        }
                        mediaPlayer.resume();
                    }
                }
            } else {
                // A Uri whose scheme is not "common" is reported as an error with code -99 and is
                // not played.
                if (iMediaPlayerListeners != null && mediaPlayer != null) {
                    for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                        iMediaPlayerListener.onError(-99, "不支持的播放URI");
                    }
                    return;
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            if (iMediaPlayerListeners != null && mediaPlayer != null) {
                for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                    iMediaPlayerListener.onError(-99, e.getMessage());
                }
            }
        }
    }

    /**
     * The public two-argument overload always forces a new player; reuse happens only when the
     * three-argument form is called with false.
     */
    public void play(Uri uri, Long position) {
        play(uri, position, true);
    }

    /**
     * Does nothing when no Uri is stored, for example after release.
     */
    public void play() {
        if (mVideoUri != null) {
            play(mVideoUri);
        }
    }

    /**
     * Starts from 0, which lets play use a saved history position.
     */
    public void play(Uri uri) {
        play(uri, 0L);
    }

    /**
     * Builds a player only when none exists or its URL differs, then loads without starting. The
     * saved history position replaces currentPosition when it is positive. No render view is
     * attached here; play does that later.
     */
    public void preLoad(Uri uri) {
        if (uri != null && (iMediaIntercept == null || !iMediaIntercept.interceptPreload(uri))) {
            Logger.debug(TAG, "preLoad-->" + " " + CommonUriUtils.getPathFromUri(uri));
            if (mediaPlayer == null || !TextUtils.equals(CommonUriUtils.getPathFromUri(uri), mediaPlayer.getUrl())) {
                isPrepared = false;
                initPlayer();
            }
            setVideoUri(uri);
            if (mediaPlayer != null) {
                //读取播放历史中的进度点
                if (playerConfig.savePosition) {
                    long playHistoryPosition = PlayHistory.getPosition(uri.toString());
                    if (playHistoryPosition > 0) {
                        currentPosition = playHistoryPosition;
                    }
                }
                mediaPlayer.preloadOnly(CommonUriUtils.getPathFromUri(uri), currentPosition);
            }
        }
    }

    private void onBeforeInitPlayer() {
        if (iMediaPlayerListeners != null) {
            for (MediaPlayerListener iMediaPlayerListener : iMediaPlayerListeners) {
                iMediaPlayerListener.onBeforeInit();
            }
        }
    }

    /**
     * An existing player is released first, which clears the Uri and isCompleted, so both are
     * saved and restored around that call. Creation, onBeforeInit, prepare with the config, and
     * event wiring then run in that order.
     */
    void initPlayer() {
        Logger.debug(TAG, "initPlayer-->" + " mVideoUri=" + (mVideoUri == null ? "null" : CommonUriUtils.getPathFromUri(mVideoUri)));
        if (mediaPlayer != null) {
            Uri uri = mVideoUri;
            boolean completed = isCompleted;
            if (uri != null && !TextUtils.equals(CommonUriUtils.getPathFromUri(uri), mediaPlayer.getUrl())) {
                // The Uri already names another clip, so the old player's position is not stored under it.
                isCompleted = true;
            }
            release();
            isCompleted = completed;
            mVideoUri = uri;
            mediaPlayer = creatPlayer();
        } else {
            mediaPlayer = creatPlayer();
        }
        onBeforeInitPlayer();
        mediaPlayer.prepare(getContext(), playerConfig);
        mediaPlayer.setEventListener(this);
        if (!playerConfig.audioFocusDisabled) {
            mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioFocusHelper = new AudioFocusHelper();
        }
        if (playerConfig.muteOnStart) {
            setMute(true);
        }
    }

    /**
     * Needs a non-null player. The render view is detached from any old parent and inserted at
     * index 0, so a controller added afterwards draws on top of it. Centered gravity matters when
     * fillParent is off and the view wraps its content.
     */
    private void addDisplay() {
        renderView = mediaPlayer.getRenderView(getContext());
        if (renderView != null) {
            renderView.setAspectRatio(playerConfig.aspectRatio);
            renderView.setCallback(this);
            LayoutParams params;
            if (playerConfig.fillParent) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.CENTER;
            ViewGroup parent = (ViewGroup) renderView.getView().getParent();
            if (parent != null) {
                parent.removeView(renderView.getView());
            }
            mPlayerContainer.setBackgroundColor(playerConfig.backgroundColor);
            mPlayerContainer.addView(renderView.getView(), 0, params);

        }
    }

    /**
     * A configured custom player is returned as that same instance on every call; otherwise a
     * fresh VideoPlayerImpl is created.
     */
    private BasePlayer creatPlayer() {
        return playerConfig.customPlayer != null ? playerConfig.customPlayer : new VideoPlayerImpl();
    }


    public int getBufferPercentage() {
        return mediaPlayer != null ? mediaPlayer.getBufferPercent() : 0;
    }

    /**
     * Full screen is judged only by the requested Activity orientation, either landscape or
     * reverse landscape.
     */
    public boolean isFullScreen() {
        if(getContext() == null){
            return false;
        }
        return ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * Locks the sensor for one second first, so the physical device angle does not undo the manual
     * toggle straight away.
     */
    public void toggleFullScreen(){
        if(playerConfig.autoOrientation){
            lockOrientationTransitory();
        }
        if(isFullScreen()){
            switchScreenOrientation(1);
        }else{
            switchScreenOrientation(2);
        }
    }

    /**
     * While locked, every sensor angle is ignored.
     */
    public void setLock(boolean lock) {
        this.isLockFullScreen = lock;
    }

    public boolean getLockState() {
        return isLockFullScreen;
    }

    /**
     * Any previous controller is detached first. The new one is placed in the interceptor's
     * container when one is supplied, or otherwise on top of the inner container.
     */
    public void attachMediaControl(BaseVideoController mediaController) {
        detachMediaControl();
        this.controlView = mediaController;
        addMediaPlayerListener(mediaController);
        controlView.setMediaControl(this);
        if(iMediaIntercept != null && iMediaIntercept.getContainer() != null){
            iMediaIntercept.getContainer().addView(this.controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            mPlayerContainer.addView(this.controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Removes the controller from the listener list and from its parent view, after calling its
     * onDetach.
     */
    public void detachMediaControl() {
        if (controlView != null) {
            controlView.onDetach();
            if (iMediaPlayerListeners != null) {
                iMediaPlayerListeners.remove(controlView);
            }
            ViewGroup parent = null;
            if ((parent = (ViewGroup) controlView.getParent()) != null) {
                parent.removeView(controlView);
            }
            controlView = null;
        }
    }


    /**
     * Duplicates are skipped by an equals check, so adding the same listener twice registers it
     * once.
     */
    public void addMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        if (iMediaPlayerListeners == null) {
            iMediaPlayerListeners = new ArrayList<>();
        }
        if (!iMediaPlayerListeners.contains(mediaPlayerListener)) {
            iMediaPlayerListeners.add(mediaPlayerListener);
        }
    }

    @Override
    public void setMediaIntercept(MediaIntercept mediaIntercept) {
        this.iMediaIntercept = mediaIntercept;
    }


    /**
     * The Uri is copied before release clears it; the start position 0 lets play read history,
     * which onCompletion has already cleared for a finished clip.
     */
    public void replay() {
        isTryPause = false;
        Uri videoPath = mVideoUri;
        release();
        currentPosition = 0;
        play(videoPath);
    }

    /**
     * Keeps the last focus state so that repeated requests and repeated change callbacks cost
     * nothing.
     */
    public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
        private int focusState;

        /**
         * Returns at once when focus is already held; focus is recorded only when the request is
         * granted.
         */
        public final boolean requestFocus() {
            if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
                return true;
            } else {
                AudioManager mAudioManager = QkVideoView.this.mAudioManager;
                if (mAudioManager == null) {
                    return false;
                } else {
                    Logger.debug(TAG, "requestFocus-->");
                    int audioFocusRequest = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    boolean success = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocusRequest);
                    if (success) {
                        focusState = AudioManager.AUDIOFOCUS_GAIN;
                        return true;
                    }
                    return false;
                }
            }
        }

        /**
         * Resets the state to 0 so that the next requestFocus asks the system again.
         */
        public final boolean abandonFocus() {
            AudioManager mAudioManager = QkVideoView.this.mAudioManager;
            if (mAudioManager != null) {
                Logger.debug(TAG, "abandonFocus-->");
                int audioFocusAbandon = mAudioManager.abandonAudioFocus(this);
                focusState = 0;
                return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocusAbandon);
            } else {
                return false;
            }
        }


        /**
         * A regained focus restores full volume only while playing and not muted; it does not
         * resume playback that a focus loss paused. A duckable loss lowers the volume to 10%.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == focusState) {
                return;
            }
            focusState = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    if (mediaPlayer != null && isPlaying()) {
                        // restore volume
                        if (!isMute) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: pause playback
                    Logger.debug(TAG, "焦点丢失-->");
                    if (isPlaying()) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.debug(TAG, "焦点丢失-->");
                    if (isPlaying()) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level
                    if (isPlaying() && !isMute) {
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;
            }

        }
    }


    public LinkedHashMap<String, String> getDefinitionData() {
        return mDefinitionMap;
    }

    public void setDefinitionData(LinkedHashMap<String, String> data) {
        this.mDefinitionMap = data;
    }

    /**
     * If the title's URL is empty or matches the current path, nothing changes. Otherwise the
     * position is saved, the player is released and the new URL plays from that position. For
     * example, switching at 62000 ms releases the player and calls play(newUri, 62000).
     */
    public void switchDefinition(String title) {
        if (mDefinitionMap != null) {
            for (String key : mDefinitionMap.keySet()) {
                if (TextUtils.equals(title, key)) {
                    String url = mDefinitionMap.get(key);
                    String currUrl = CommonUriUtils.getPathFromUri(mVideoUri);
                    if (!TextUtils.equals(url, currUrl)) {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = CommonUriUtils.buildRemoteUri(url);
                            long position = 0;
                            if (mediaPlayer != null) {
                                position = getCurrentPosition();
                                pause();
                                release();
                            }
                            play(uri, position);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reuses the cached currentPosition, last updated by progress sampling or onPause, because
     * release makes the player's live position unreadable.
     */
    @Override
    public void retry() {
        isTryPause = false;
        Uri videoPath = mVideoUri;
        long position = currentPosition;
        release();
        play(videoPath, position);
    }

    /**
     * Unlike addMediaPlayerListener, this does not check for duplicates.
     */
    public void addMediaPlayerListeners(List<MediaPlayerListener> list) {
        if (iMediaPlayerListeners == null) {
            iMediaPlayerListeners = new ArrayList<>();
        }
        iMediaPlayerListeners.addAll(list);
    }

    /**
     * Returns the live list, so changes made by the caller affect dispatch.
     */
    public ArrayList<MediaPlayerListener> getMediaPlayerListeners() {
        return iMediaPlayerListeners == null ? new ArrayList<>() : iMediaPlayerListeners;
    }

    /**
     * Only replaces a list that exists; lists already handed out are not cleared.
     */
    void resetAllMediaPlayerListener() {
        if (iMediaPlayerListeners != null) {
            iMediaPlayerListeners = new ArrayList<>();
        }
    }

    /**
     * Keeps the holder so release can later free its SurfaceTexture.
     */
    @Override
    public void onSurfaceCreated(@NonNull RenderSurface.Holder holder, int width, int height) {
        Logger.debug(TAG, "surfaceCreated  ");
        isSurfaceDestroy = false;
        mSurfaceHolder = holder;
    }

    @Override
    public void onSurfaceChanged(@NonNull RenderSurface.Holder holder, int format, int width, int height) {
        Logger.debug(TAG, "onSurfaceTextureSizeChanged");
    }

    public Uri getPlayUri() {
        return mVideoUri;
    }

    /**
     * Detaches only the display; the player and its state are kept.
     */
    private void releaseWithoutStop() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onSurfaceDestroyed(@NonNull RenderSurface.Holder holder) {
        Logger.debug(TAG, "onSurfaceDestroyed");
        isSurfaceDestroy = true;
    }

    /**
     * The non-short-circuit & evaluates getSurfaceTexture even when there is no player. Each call
     * wraps the texture in a new Surface.
     */
    @Override
    public void bindSurfaceToMediaPlayer(@NonNull RenderSurface.Holder holder) {
        boolean connectMediaPlayer = mediaPlayer != null & holder.getSurfaceTexture() != null;
        if (connectMediaPlayer) {
            Surface surface = new Surface(holder.getSurfaceTexture());
            mediaPlayer.setSurface(surface);
        }

    }

    /**
     * Sets or clears FLAG_FULLSCREEN with bit operations, then on Lollipop and later sets the
     * decor visibility. Leaving full screen keeps a stable, full-screen layout, so content stays
     * laid out behind the status bar.
     */
    void setUiFlags(Activity activity, Boolean fullScreen) {
        Window window = activity.getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        window.setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int uiOptions = fullScreen ? getFullscreenUiFlags() : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * The low-profile and hide-navigation flags are the base set; on Jelly Bean and later the
     * sticky immersive and layout flags are added as well.
     */
    private int getFullscreenUiFlags() {
        int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        return flags;
    }


}
