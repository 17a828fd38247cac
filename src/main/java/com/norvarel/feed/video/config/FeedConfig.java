/*
 * Holds the host app's IAbilityFromHost in one static slot and exposes its settings, user data,
 * screen metrics and callbacks to the video feed as static methods. The host must call setAbility
 * once. Until then, the getters that consult the host log a warning and return a fixed fallback
 * instead. Player and fragment status events enter through sendFeedStatus or the notifyStatus
 * wrappers. When the timer is enabled, these first drive the FeedTimerService from ServiceManager
 * and then forward the same event to the host. A few layout and behaviour switches return
 * constants without consulting the host.
 */
package com.norvarel.feed.video.config;

import android.app.Activity;
import android.app.Application;

import com.iclicash.advlib.core.ICliFactory;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.timer.service.FeedTimerService;
import com.norvarel.feed.video.utils.DebugLog;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;

import java.util.Set;

public class FeedConfig {
    /**
     * Assigned only by setAbility and never replaced once non-null; the accessors below read it.
     */
    private static IAbilityFromHost ability;
    /**
     * Monitor that serialises the first assignment of ability in setAbility.
     */
    private static Object lock = new Object();

    public static void setAbility(IAbilityFromHost ability) {
        // Fast path: once an ability is stored, later calls return without locking, so the first
        // host object wins and later ones are ignored.
        if (FeedConfig.ability != null) {
            return;
        }

        synchronized (lock) {
            // Checked again under the lock so that two threads passing the first check cannot both
            // assign; the second one returns here.
            if (FeedConfig.ability != null) {
                return;
            }
            // A null argument stores null, which leaves the slot open for a later call.
            FeedConfig.ability = ability;
        }
    }

    private static boolean hasAbility() {
        if (ability == null) {
            // Logged on every call made before setAbility, so early reads show up repeatedly in
            // the log.
            Logger.warn("FeedConfig", "ability is null");
            return false;
        }

        return true;
    }

    public static boolean isEnabled() {
        // This getter and those below check hasAbility first and return a fixed fallback before
        // setAbility, so they never call through a null host; most delegate to the host method of
        // the same name.
        if (!hasAbility()) {
            return false;
        }

        return ability.isEnabled();
    }

    public static boolean isAutoPlay() {
        if (!hasAbility()) {
            return false;
        }

        return ability.isAutoPlay();
    }

    public static String getUserId() {
        if (!hasAbility()) {
            return "";
        }

        return ability.getUserId();
    }

    public static String getDeviceId() {
        if (!hasAbility()) {
            return "";
        }

        return ability.getDeviceId();
    }

    public static int getVersionCode() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getVersionCode();
    }

    public static Application getApplication() {
        if (!hasAbility()) {
            return null;
        }

        return ability.getApplication();
    }

    public static String getChannel() {
        if (!hasAbility()) {
            return "";
        }

        return ability.getChannel();
    }

    public static String getSessionId() {
        if (!hasAbility()) {
            // The session id, and the user token below, fall back to "0" rather than to an empty
            // string.
            return "0";
        }

        return ability.getSessionId();
    }

    public static boolean isLogin() {
        if (!hasAbility()) {
            return false;
        }

        return ability.isLogin();
    }

    public static String getUserToken() {
        if (!hasAbility()) {
            return "0";
        }

        return ability.getUserToken();
    }

    public static String getNickname() {
        if (!hasAbility()) {
            return "";
        }

        return ability.getNickname();
    }

    public static int getScreenWidth() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getScreenWidth();
    }

    public static int getScreenHeight() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getScreenHeight();
    }

    public static int getStatusBarHeight() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getStatusBarHeight();
    }

    public static int getNavBarHeight() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getNavBarHeight();
    }

    public static int[] getInsets() {
        if (!hasAbility()) {
            // Returns null, not an empty array, before the host is set.
            return null;
        }

        return ability.getInsets();
    }

    public static int getLoadThreshold() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getLoadThreshold();
    }

    public static int getPreloadCount() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getPreloadCount();
    }

    public static int getMaxCacheSize() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getMaxCacheSize();
    }

    public static int getPlayMode() {
        if (!hasAbility()) {
            return 0;
        }
        return ability.getPlayMode();
    }

    public static int getBufferSize() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getBufferSize();
    }

    public static int getRetryCount() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getRetryCount();
    }

    public static int getTimeout() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getTimeout();
    }

    public static int getPageSize() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getPageSize();
    }

    public static ICliFactory getAdFactory() {
        if (!hasAbility()) {
            return null;
        }

        return ability.getAdFactory();
    }

    public static String getAdSlotId() {
        if (!hasAbility()) {
            return "";
        }

        return ability.getAdSlotId();
    }

    public static void sendFeedStatus(IAbilityFromHost.VIDEO_FEED_STATUS status,String sourceTag,boolean isPush, boolean isPortray) {
        // Delegates with a null activity, so a FRAGMENT_RESUME sent this way attaches the timer to
        // null.
        sendFeedStatus(status, sourceTag, null, isPush, isPortray);
    }

    public static void sendFeedStatus(IAbilityFromHost.VIDEO_FEED_STATUS status,String sourceTag, Activity resume,boolean isPush,boolean isPortray) {
        Logger.debug("FeedConfig", "sendShortStatus=" + status);
        // isTimerEnabled reports true when no ability is set, and the internal timer is always
        // driven before the host is notified.
        if(isTimerEnabled()) {
            // The timeout is passed as 0; dispatchToTimer accepts it, but its switch does not read
            // it.
            dispatchToTimer(status,sourceTag, resume,0,isPush,isPortray);
            Logger.debug("FeedConfig", "use InternalTimer");
        }
        // Not guarded by hasAbility, so the ability must already be set; notifyStatusWithContext
        // checks this before calling here.
        ability.sendFeedStatus(status,sourceTag, resume,isPush,isPortray);
    }

    public static boolean isVideoPlayable() {
        if (!hasAbility()) {
            // The fallback is true, so video counts as playable before the host is set.
            return true;
        }

        return ability.isVideoPlayable();
    }

    public static int getFeedStyle() {
        if (!hasAbility()) {
            return 1;
        }

        return ability.getFeedStyle();
    }

    public static int getShareDialogStyle() {
        if (!hasAbility()) {
            // The share dialog style and the like and comment icons fall back to resources from
            // the feed module's own R.
            return R.style.feed_ShareDialogStyle;
        }

        return ability.getShareDialogStyle();
    }

    public static boolean isFullscreen() {
        if (!hasAbility()) {
            return false;
        }

        return ability.isFullscreen();
    }

    public static Activity getTopActivity() {
        if (!hasAbility()) {
            return null;
        }

        return ability.getTopActivity();
    }

    public static void stopTimer() {
        if (!hasAbility()) {
            return;
        }

        ability.stopTimer();
    }

    public static boolean isTimerEnabled() {
        if (!hasAbility()) {
            // Defaults to true, unlike most boolean settings here, which default to false.
            return true;
        }

        return ability.isTimerEnabled();
    }

    public static void refreshFeed() {
        if (!hasAbility()) {
            return;
        }

        ability.refreshFeed();
    }

    public static String getSourceTag() {
        if (!hasAbility()) {
            return "";
        }
        return ability.getSourceTag();
    }

    public static int getLikeIcon() {
        if (!hasAbility()) {
            return R.mipmap.feed_like;
        }
        return ability.getLikeIcon();
    }

    public static int getErrorCode() {
        if (!hasAbility()) {
            // Both error code getters return -2 before the host is set.
            return -2;
        }
        return ability.getErrorCode();
    }

    public static int getCommentIcon() {
        if (!hasAbility()) {
            return R.mipmap.feed_comment;
        }
        return ability.getCommentIcon();
    }

    public static int getRetryErrorCode() {
        if (!hasAbility()) {
            return -2;
        }
        return ability.getRetryErrorCode();
    }

    public static boolean isOfflineMode() {
        if (!hasAbility()) {
            return false;
        }
        return ability.isOfflineMode();
    }

    public static String getCategoryId() {
        if (!hasAbility()) {
            return "";
        }
        return ability.getCategoryId();
    }

    public static Set<String> getWhitelist() {
        if (!hasAbility()) {
            // The whitelist, blacklist and tab sets come back null rather than empty before the
            // host is set, so callers must null-check them.
            return null;
        }

        return ability.getWhitelist();
    }

    public static Set<String> getBlacklist() {
        if (!hasAbility()) {
            return null;
        }

        return ability.getBlacklist();
    }

    public static int getCacheSize() {
        if (!hasAbility()) {
            return 0;
        }

        return ability.getCacheSize();
    }

    public static void setActivityModel(Activity activity,String model) {
        if (!hasAbility()) {
            return;
        }
        // The activity's class name is read for the log, so it must not be null. Nothing is logged
        // when no host ability is set.
        DebugLog.log("activity:"+activity.getClass().getName()+";model:"+model, null);
        ability.setActivityModel(activity,model);
    }

    public static String getCacheKey() {
        if (!hasAbility()) {
            return null;
        }
        return ability.getCacheKey();
    }

    public static String getDetailUrl() {
        if (!hasAbility()) {
            return null;
        }
        return ability.getDetailUrl();
    }

    /** The feed API's base URL: the stub server's when "ponycamera.api" is set, as AppConstants does, else the host's. */
    public static String getHost() {
        // Read on every call and checked before the host ability, so it works even before
        // setAbility; with neither set, the result is the empty string from getChannel.
        String api = System.getProperty(AppConstants.API_PROPERTY);
        if (api != null) {
            return api;
        }
        return getChannel();
    }

    public static android.content.Context getContext() {
        // Returns the host Application as the Context, or null before setAbility.
        return getApplication();
    }

    /** Sends a status without an activity; nothing goes out before the host is set. */
    public static void notifyStatus(IAbilityFromHost.VIDEO_FEED_STATUS status, String data, boolean hostFlag, boolean hostSubFlag) {
        notifyStatusWithContext(status, data, null, hostFlag, hostSubFlag);
    }

    public static void notifyStatusWithContext(IAbilityFromHost.VIDEO_FEED_STATUS status, String data, Activity activity, boolean hostFlag, boolean hostSubFlag) {
        if (!hasAbility()) {
            return;
        }
        // Guarded here so that sendFeedStatus, which calls the host directly, runs only once the
        // ability is set.
        sendFeedStatus(status, data, activity, hostFlag, hostSubFlag);
    }

    public static void makeSame(Activity activity, String data) {
        if (!hasAbility()) {
            return;
        }
        // Passes the activity and the data string to the host's openTemplate unchanged.
        ability.openTemplate(activity, data);
    }

    public static void onVideoSwitched() {
        if (!hasAbility()) {
            return;
        }
        // Forwarded to the host as onNewPositionSelected.
        ability.onNewPositionSelected();
    }

    /** True when a like must not go through; the feed lets every like through. */
    public static boolean interceptLike() {
        return false;
    }

    public static boolean isPauseDisabled() {
        // Constant: pausing is never reported as disabled, whatever the host says.
        return false;
    }

    /** Neighbours are preloaded on Wi-Fi only. */
    public static boolean isPreloadAlwaysEnabled() {
        return false;
    }

    public static Set<String> getDisplayTabs() {
        if (!hasAbility()) {
            return null;
        }
        return ability.getDisplayTabs();
    }

    public static Set<String> getEnabledTabs() {
        if (!hasAbility()) {
            return null;
        }
        return ability.getEnabledTabs();
    }

    /** Margins of the tab strip (left, top, right, bottom): below the status bar. */
    public static int[] getTabLayoutConfig() {
        if (!hasAbility()) {
            return null;
        }
        // Only the top margin varies: with a status bar height of 72 the result is {0, 72, 0, 0}.
        // A new array is built on each call.
        return new int[]{0, ability.getStatusBarHeight(), 0, 0};
    }

    public static int getContainerPaddingLeft() {
        // All four container paddings are fixed at 0 and ignore the host.
        return 0;
    }

    public static int getContainerPaddingTop() {
        return 0;
    }

    public static int getContainerPaddingRight() {
        return 0;
    }

    public static int getContainerPaddingBottom() {
        return 0;
    }

    /**
     * 转发状态到内部倒计时
     */
    private static void dispatchToTimer(IAbilityFromHost.VIDEO_FEED_STATUS status,String sourceTag, Activity resume, int timeout, boolean isPush, boolean isPortray) {
        // Each case looks up the FeedTimerService through ServiceManager again rather than keeping
        // a reference.
        switch(status) {
            case FRAGMENT_RESUME:
                // On fragment resume the timer is attached to the given activity, which is null
                // when the status came through an overload without an activity, and its mode is
                // then set to "1".
                ServiceManager.get(FeedTimerService.class).attach(resume);
                ServiceManager.get(FeedTimerService.class).setMode("1");
                break;
            case FRAGMENT_PAUSE:
                ServiceManager.get(FeedTimerService.class).pause();
                break;
            case PLAYER_RESUME_START:
            case PLAYER_LOAD_END:
            case PLAYER_FIRST_FRAME_START:
                // Start is skipped when either isPush or isPortray is true; for example, a first
                // frame with isPush true leaves the timer as it was.
                if (!isPush && !isPortray) {
                    ServiceManager.get(FeedTimerService.class).start();
                }
                break;
            case PLAYER_ERROR:
            case PLAYER_LOAD_START:
            case PLAYER_MEDIA_PAUSE:
            case PLAYER_COMPLETION:
            case PLAYER_PERFORM_DESTROY:
                // Errors, new loads, media pauses, completion and destroy all stop the timer,
                // whereas FRAGMENT_PAUSE only pauses it.
                ServiceManager.get(FeedTimerService.class).stop();
                break;
            default:
                // Any other status is only logged and leaves the timer as it is.
                Logger.info("unknow" + status);
                break;
        }
    }
}
