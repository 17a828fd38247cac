/*
 * Checks that time watched in the feed reaches the stub server's /timer/submit record, read back
 * per token through FeedEndpoints.watchedSeconds. The first test plays a real feed video on
 * Robolectric's media player with a 12 s length and steps the looper one second at a time until a
 * submission lands, then waits for the medal bubble. The second test calls the ProgressCallback
 * service directly to show which reports are dropped and how an over-long one is capped. Each test
 * starts with the server up, the privacy prompt accepted and user u8 signed in.
 */
package com.norvarel.ponycamera.duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleView;
import com.norvarel.ponycamera.commonbusiness.common.ProgressCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import apistub.ApiStubServer;
import apistub.FeedEndpoints;

/**
 * The time a signed-in user watches a feed video goes from the feed's host
 * (FeedStatusHandler) through the ProgressCallback service to /timer/submit; the watch medal that
 * comes back shows as a bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTimeTest {

    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.saveUser(new UserModel("u8", "tok-u8", "Pony", "", true));
    }

    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void aFeedVideoWatchedToTheEndIsSubmittedAndTheMedalShows() {
        // The first video plays for 12 s; the seed's medal needs 10 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiStubServer.baseUrl() + "/static/feed/1001.mp4"),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        // Waits until playback has begun while nothing has been submitted, so the count below
        // starts from zero.
        Launcher.idleUntil(() -> FeedEndpoints.watchedSeconds("tok-u8") == 0 && playing(activity));
        // At most 13 one-second steps, one past the 12 s length, stopping as soon as any seconds
        // are recorded.
        for (int second = 0; second < 13 && FeedEndpoints.watchedSeconds("tok-u8") == 0; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Launcher.idleUntil(() -> FeedEndpoints.watchedSeconds("tok-u8") > 0);
        // The whole 12 s is recorded, not just the 10 s the medal needs.
        assertEquals(12, FeedEndpoints.watchedSeconds("tok-u8"));
        Launcher.idleUntil(() -> bubble(activity) != null);
    }

    @Test
    public void oneSecondOrLessAndSignedOutAreNotSubmitted() {
        Launcher.launch(RuntimeEnvironment.getApplication());
        ProgressCallback callback = ServiceManager.get(ProgressCallback.class);
        // Arguments are the video id, the seconds watched and the length. One second of a 5 s
        // video is too short to send.
        callback.onProgress("1001", 1, 5);
        // 4 s of a 1 s video is capped to 1 s, so it is dropped as well.
        callback.onProgress("1002", 4, 1);
        AccountManager.clear();
        callback.onProgress("1003", 30, 60);
        AccountManager.saveUser(new UserModel("u8", "tok-u8", "Pony", "", true));
        // Over the length counts as the length.
        callback.onProgress("1004", 9, 3);
        Launcher.idleUntil(() -> FeedEndpoints.watchedSeconds("tok-u8") > 0);
        // The total is exactly 3, so none of the other three reports added any time.
        assertEquals(3, FeedEndpoints.watchedSeconds("tok-u8"));
    }

    private static boolean playing(Activity activity) {
        // Reuses the feed module's test helper to reach the activity's player.
        return com.norvarel.feed.video.detail.FeedTabTest.playerOf(activity).isPlaying();
    }

    /**
     * Looks only at direct children of the content frame and returns null until a bubble view is
     * added there.
     */
    private static View bubble(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PonyBubbleView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
