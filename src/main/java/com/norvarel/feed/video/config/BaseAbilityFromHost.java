/*
 * Adapts a host's simple answers to the feed's IAbilityFromHost: the abstract methods (switch,
 * login, app id, channel, fullscreen and more) and the interface methods left open (application,
 * top activity, user and device ids) come from the subclass, and the interface methods map onto
 * them or return fixed defaults. Screen sizes read the application's display metrics, and the
 * insets combine the status-bar height with getBottomBarHeight. sendFeedStatus forwards to
 * onFeedStatusChanged, with getTopActivity used when no activity is given. resetFeed and
 * refreshFeed both end in ShortVideoPresenter.resetAll, which asks each live feed page to show its
 * refresh.
 */
package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.iclicash.advlib.core.ICliFactory;
import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's side of the feed, with defaults: a host overrides what it knows (identity, login,
 * top activity, tab names ...) and gets the feed's status changes in onFeedStatusChanged.
 */
public abstract class BaseAbilityFromHost implements IAbilityFromHost {

    public abstract boolean isFeedEnabled();

    public abstract boolean isLoggedIn();

    public abstract String getAppId();

    public abstract String getVersionName();

    public abstract String getChannelId();

    public abstract boolean isDebug();

    public abstract boolean isFullscreenEnabled();

    public abstract String getAppType();

    public String getAdAppId() {
        return "";
    }

    public int getTabHeight() {
        return 0;
    }

    public int getBottomBarHeight() {
        return 0;
    }

    public int getHeaderHeight() {
        return 0;
    }

    public String getRecommendTabName() {
        // The default recommend tab name is also the single entry of getDisplayTabs, and so of
        // getEnabledTabs, unless those are overridden.
        return com.norvarel.feed.video.TabTitles.FIRST;
    }

    public String getOriginalTabName() {
        return "";
    }

    /** The feed's status changes, with the item's JSON where there is one. */
    public void onFeedStatusChanged(VIDEO_FEED_STATUS status, String data, Activity topActivity,
                                    boolean fromBottomTab, boolean firstTab) {
    }

    public void openTaskCenter() {
    }

    /** After a logout: the feed starts again from its first page. */
    public void resetFeed() {
        // Goes through refreshFeed, so a subclass that overrides refreshFeed changes what a reset
        // does too.
        refreshFeed();
    }

    @Override
    public void sendFeedStatus(VIDEO_FEED_STATUS status, String data, Activity activity, boolean hostFlag, boolean hostSubFlag) {
        // A null activity is replaced by getTopActivity(); the two flags arrive in
        // onFeedStatusChanged as fromBottomTab and firstTab.
        onFeedStatusChanged(status, data, activity != null ? activity : getTopActivity(), hostFlag, hostSubFlag);
    }

    @Override
    public boolean isEnabled() {
        return isFeedEnabled();
    }

    @Override
    public boolean isLogin() {
        return isLoggedIn();
    }

    @Override
    public String getChannel() {
        return getChannelId();
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreenEnabled();
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    public String getSessionId() {
        return "0";
    }

    @Override
    public String getUserToken() {
        // Unless overridden, the user token is the subclass's device id, and the nickname below is
        // its user id.
        return getDeviceId();
    }

    @Override
    public String getNickname() {
        return getUserId();
    }

    /**
     * Read from the Application's resources on each call, so the sizes need no activity.
     */
    private DisplayMetrics metrics() {
        return getApplication().getResources().getDisplayMetrics();
    }

    @Override
    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    @Override
    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    @Override
    public int getStatusBarHeight() {
        return ScreenUtil.getStatusBarHeight(getApplication());
    }

    @Override
    public int getNavBarHeight() {
        return getBottomBarHeight();
    }

    @Override
    public int[] getInsets() {
        // The bottom value is the same one getNavBarHeight returns; for example, a 72 px status
        // bar and no bottom bar give {0, 72, 0, 0}.
        return new int[]{0, getStatusBarHeight(), 0, getBottomBarHeight()};
    }

    @Override
    public int getLoadThreshold() {
        return 3;
    }

    @Override
    public int getPreloadCount() {
        return 1;
    }

    @Override
    public int getMaxCacheSize() {
        return 3;
    }

    @Override
    public int getPlayMode() {
        return 0;
    }

    @Override
    public int getBufferSize() {
        return 0;
    }

    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public int getTimeout() {
        return 15000;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public ICliFactory getAdFactory() {
        return null;
    }

    @Override
    public String getAdSlotId() {
        return "";
    }

    @Override
    public boolean isVideoPlayable() {
        return true;
    }

    /** Decided at run time by the player classes found. */
    @Override
    public int getFeedStyle() {
        return -1;
    }

    @Override
    public int getShareDialogStyle() {
        return com.norvarel.feed.video.R.style.feed_ShareDialogStyle;
    }

    @Override
    public void stopTimer() {
    }

    /** The feed's own reward timer runs only for a signed-in user. */
    @Override
    public boolean isTimerEnabled() {
        // Read on each call, so the timer is off as soon as isLoggedIn returns false.
        return isLoggedIn();
    }

    /** Every feed page shows its refresh and loads its first page again. */
    @Override
    public void refreshFeed() {
        // Each live presenter whose view is still attached gets onRefreshStateChanged(true);
        // presenters without a view are skipped.
        com.norvarel.feed.video.detail.presenter.ShortVideoPresenter.resetAll();
    }

    @Override
    public String getSourceTag() {
        return "";
    }

    @Override
    public int getLikeIcon() {
        return com.norvarel.feed.video.R.mipmap.feed_like;
    }

    @Override
    public int getErrorCode() {
        return -2;
    }

    @Override
    public int getCommentIcon() {
        return com.norvarel.feed.video.R.mipmap.feed_comment;
    }

    @Override
    public int getRetryErrorCode() {
        return -2;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public String getCategoryId() {
        return "";
    }

    @Override
    public Set<String> getWhitelist() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getBlacklist() {
        return Collections.emptySet();
    }

    @Override
    public int getCacheSize() {
        return 0;
    }

    @Override
    public void setActivityModel(Activity activity, String model) {
    }

    @Override
    public String getCacheKey() {
        // Caches are keyed by the app id unless a subclass overrides this.
        return getAppId();
    }

    @Override
    public String getDetailUrl() {
        return null;
    }

    @Override
    public Set<String> getDisplayTabs() {
        // A new mutable HashSet is built on each call, so one caller can add or remove tabs
        // without changing the set another caller holds.
        return new HashSet<>(Collections.singleton(getRecommendTabName()));
    }

    @Override
    public Set<String> getEnabledTabs() {
        // Goes through getDisplayTabs, so overriding only that method changes both sets.
        return getDisplayTabs();
    }

    @Override
    public void openTemplate(Activity activity, String data) {
    }

    @Override
    public void onNewPositionSelected() {
    }
}
