package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;

import com.iclicash.advlib.core.ICliFactory;

import java.util.Set;

/** What the host app gives the feed module: its identity, user, screen, switches and callbacks. */
public interface IAbilityFromHost {

    /** What happened in the feed, sent to the host with sendFeedStatus. */
    enum VIDEO_FEED_STATUS {
        FRAGMENT_RESUME, FRAGMENT_PAUSE, FRAGMENT_DESTROY,
        PLAYER_START_PREPARE, PLAYER_LOAD_START, PLAYER_LOAD_END, PLAYER_FIRST_FRAME_START,
        PLAYER_RESUME_START, PLAYER_MEDIA_PAUSE, PLAYER_COMPLETION, PLAYER_ERROR,
        PLAYER_PERFORM_DESTROY, PLAYER_UPDATE_PLAY_DURATION,
        GOTO_CPC_ITEM, GOTO_VIDEO_ITEM, CLICK_SHARE
    }

    boolean isEnabled();

    boolean isAutoPlay();

    String getUserId();

    String getDeviceId();

    int getVersionCode();

    Application getApplication();

    String getChannel();

    String getSessionId();

    boolean isLogin();

    String getUserToken();

    String getNickname();

    int getScreenWidth();

    int getScreenHeight();

    int getStatusBarHeight();

    int getNavBarHeight();

    int[] getInsets();

    int getLoadThreshold();

    int getPreloadCount();

    int getMaxCacheSize();

    int getPlayMode();

    int getBufferSize();

    int getRetryCount();

    int getTimeout();

    int getPageSize();

    ICliFactory getAdFactory();

    String getAdSlotId();

    /** status with its data (JSON of the item, or null), the activity it concerns and two flags. */
    void sendFeedStatus(VIDEO_FEED_STATUS status, String data, Activity activity, boolean hostFlag, boolean hostSubFlag);

    boolean isVideoPlayable();

    /** 1: the QTT player, another value the standard one, -1: decide at run time. */
    int getFeedStyle();

    int getShareDialogStyle();

    boolean isFullscreen();

    Activity getTopActivity();

    void stopTimer();

    boolean isTimerEnabled();

    void refreshFeed();

    String getSourceTag();

    int getLikeIcon();

    int getErrorCode();

    int getCommentIcon();

    int getRetryErrorCode();

    boolean isOfflineMode();

    String getCategoryId();

    Set<String> getWhitelist();

    Set<String> getBlacklist();

    int getCacheSize();

    void setActivityModel(Activity activity, String model);

    String getCacheKey();

    String getDetailUrl();

    /** The tab titles shown, and those whose pages are built. */
    Set<String> getDisplayTabs();

    Set<String> getEnabledTabs();

    /** "Make same": the host opens the template of the item (JSON). */
    void openTemplate(Activity activity, String data);

    /** The feed moved to another video. */
    void onNewPositionSelected();
}
