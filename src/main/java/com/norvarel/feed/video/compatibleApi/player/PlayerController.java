package com.norvarel.feed.video.compatibleApi.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.feed.video.detail.adapter.VideoViewHolder;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.core.utils.JSONUtils;

/**
 * The feed's one player, moved from page to page: prepare gives the page's video, createPlayer
 * makes the player view once and wires the page's control panel (tap to pause, the pause icon to
 * play) to the page, bind tells which item it plays and attachTo puts the view in the page and
 * starts it. While playing it measures progress and the time watched (PlayerConstants) and tells
 * the host of load, first frame, pause, resume, completion and errors. A finished video starts
 * again. Subclasses drive a real player engine.
 */
public abstract class PlayerController {
    private static final long TICK_MS = 1000;

    protected Activity activity;
    protected PlayerConfig config = new PlayerConfig();
    private int position = -1;
    private String url;
    private String sourceUrl;
    private ShortVideoItemModel item;
    private View playerView;
    private ViewGroup container;
    private View pauseIcon;
    private boolean resumeOnResume;
    private boolean wasPaused;
    private boolean firstFrameSeen;
    private long watchedMs;
    private long lastTick;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
            if (isPlayerPlaying()) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    protected abstract View createView(Context context);

    /** Sets the source and prepares it; playback starts once prepared if startPlayback was asked. */
    protected abstract void setSource(String url);

    protected abstract void startPlayback();

    protected abstract void pausePlayback();

    protected abstract boolean isPlayerPlaying();

    protected abstract long currentPosition();

    protected abstract long duration();

    protected abstract void resetPlayer();

    protected abstract void releasePlayer();

    /** Milliseconds of the current video really played. */
    protected long watchedMillis() {
        return watchedMs;
    }

    /** Fill (1) or fit (0). */
    protected void applyScaleMode(int scaleMode) {
    }

    /** Prepares a neighbour's video ahead; engines that can't leave it to be loaded when shown. */
    public void preload(String url, int position, boolean previous) {
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
        applyScaleMode(config.scaleMode);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void prepare(String url, int position) {
        this.url = url;
        this.position = position;
    }

    /** Creates the player view on first use and wires the page's control panel to the page. */
    public Object createPlayer(ShortVideoFragment page, VideoViewHolder holder) {
        if (playerView == null) {
            playerView = createView(activity);
        }
        ViewGroup playerContainer = holder.getPlayerContainer();
        View item = playerContainer == null ? null : (View) playerContainer.getParent();
        if (item != null) {
            View panel = item.findViewById(R.id.fl_control_panel_container);
            if (panel != null) {
                panel.setOnClickListener(page);
            }
            pauseIcon = item.findViewById(R.id.imv_pause);
            if (pauseIcon != null) {
                pauseIcon.setOnClickListener(page);
                pauseIcon.setVisibility(View.GONE);
            }
        }
        return playerView;
    }

    public void bind(VideoViewHolder holder, ShortVideoItemModel item, Object player, int position, int switchCount, long attachTime) {
        this.item = item;
        this.position = position;
    }

    /** Puts the player in the page's container and plays the prepared video. */
    public void attachTo(ViewGroup container) {
        if (playerView == null || container == null) {
            return;
        }
        if (playerView.getParent() != container) {
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            container.addView(playerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.container = container;
        if (url != null && !url.equals(sourceUrl)) {
            sourceUrl = url;
            firstFrameSeen = false;
            notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_LOAD_START);
            setSource(url);
        }
        play();
    }

    public boolean isAttachedTo(ViewGroup container) {
        return container != null && playerView != null && playerView.getParent() == container;
    }

    public boolean isPlaying() {
        return isPlayerPlaying();
    }

    public void play() {
        if (pauseIcon != null) {
            pauseIcon.setVisibility(View.GONE);
        }
        startPlayback();
        if (wasPaused) {
            wasPaused = false;
            notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_RESUME_START);
        }
        startTicking();
    }

    /** The user's pause: the pause icon shows. */
    public void pause() {
        pausePlayback();
        tick();
        wasPaused = true;
        if (pauseIcon != null) {
            pauseIcon.setVisibility(View.VISIBLE);
        }
        notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_MEDIA_PAUSE);
    }

    /** Leaves the page being scrolled away: playback stops and the view leaves its container. */
    public void stop() {
        if (isPlayerPlaying()) {
            tick();
            pausePlayback();
        }
        handler.removeCallbacks(ticker);
        if (playerView != null && playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        container = null;
    }

    /** The page is hidden: playback pauses and resumes with onResume. */
    public void onPause() {
        resumeOnResume = isPlayerPlaying();
        if (resumeOnResume) {
            tick();
            pausePlayback();
        }
        handler.removeCallbacks(ticker);
    }

    public void onResume() {
        if (resumeOnResume && container != null) {
            resumeOnResume = false;
            play();
        }
    }

    /** Forgets the video: the next attach loads its source again. */
    public void reset() {
        stop();
        resetPlayer();
        sourceUrl = null;
        position = -1;
    }

    public void release() {
        stop();
        releasePlayer();
        playerView = null;
        sourceUrl = null;
        notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_PERFORM_DESTROY);
    }

    private void startTicking() {
        lastTick = android.os.SystemClock.elapsedRealtime();
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MS);
    }

    private void tick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (isPlayerPlaying() && lastTick > 0) {
            watchedMs += now - lastTick;
        }
        lastTick = now;
        PlayerConstants.playProgress = currentPosition();
        PlayerConstants.playDuration = duration();
        PlayerConstants.playTime = watchedMillis() / 1000;
        PlayerConstants.duration = duration() / 1000;
    }

    protected void onPlayerPrepared() {
        notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_LOAD_END);
    }

    /** The new video's first frame: its watch time starts from zero. */
    protected void onPlayerFirstFrame() {
        if (firstFrameSeen) {
            return;
        }
        firstFrameSeen = true;
        watchedMs = 0;
        lastTick = android.os.SystemClock.elapsedRealtime();
        PlayerConstants.playTime = 0;
        PlayerConstants.duration = duration() / 1000;
        notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_FIRST_FRAME_START);
        startTicking();
    }

    /** The video ended: the host hears it with the time watched, then it plays again. */
    protected void onPlayerCompletion() {
        if (lastTick > 0) {
            watchedMs += android.os.SystemClock.elapsedRealtime() - lastTick;
        }
        lastTick = android.os.SystemClock.elapsedRealtime();
        PlayerConstants.playProgress = duration();
        PlayerConstants.playDuration = duration();
        PlayerConstants.playTime = watchedMillis() / 1000;
        PlayerConstants.duration = duration() / 1000;
        notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_COMPLETION);
        if (container != null) {
            startPlayback();
            startTicking();
        }
    }

    protected void onPlayerError(int what) {
        handler.removeCallbacks(ticker);
        notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_ERROR);
    }

    private void notifyHost(IAbilityFromHost.VIDEO_FEED_STATUS status) {
        boolean flag = item != null && item.hostFlag;
        boolean subFlag = item != null && item.hostSubFlag;
        FeedConfig.notifyStatus(status, item == null ? null : JSONUtils.toJSON(item), flag, subFlag);
    }
}
