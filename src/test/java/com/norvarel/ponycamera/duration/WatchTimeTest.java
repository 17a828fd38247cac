package com.norvarel.ponycamera.duration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleView;
import com.norvarel.ponycamera.commonbusiness.common.ProgressCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;
import apistub.FeedEndpoints;

/**
 * A10: the watch time the feed host hands to the ProgressCallback service goes to /timer/submit
 * for a signed-in user when over a second; the watch medal that comes back shows as a bubble.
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
        ApiStubServer.stop();
        System.clearProperty(AppConstants.API_PROPERTY);
    }

    @Test
    public void watchTimeOverASecondIsSubmittedAndTheMedalShows() {
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        ProgressCallback callback = ServiceManager.get(ProgressCallback.class);

        // One second or less, of play or of video, is not reported.
        callback.onProgress("1001", 1, 5);
        callback.onProgress("1002", 4, 1);
        // 12 s of a 10 s video counts as the whole video: the seed's medal needs 10 s.
        callback.onProgress("1003", 12, 10);
        Launcher.idleUntil(() -> FeedEndpoints.watchedSeconds("tok-u8") > 0);
        assertEquals(10, FeedEndpoints.watchedSeconds("tok-u8"));
        Launcher.idleUntil(() -> bubble(activity) != null);
    }

    @Test
    public void nothingIsSubmittedWhenSignedOut() {
        Launcher.launch(RuntimeEnvironment.getApplication());
        AccountManager.clear();
        ServiceManager.get(ProgressCallback.class).onProgress("1001", 30, 60);
        AccountManager.saveUser(new UserModel("u8", "tok-u8", "Pony", "", true));
        ServiceManager.get(ProgressCallback.class).onProgress("1001", 3, 60);
        Launcher.idleUntil(() -> FeedEndpoints.watchedSeconds("tok-u8") > 0);
        assertEquals(3, FeedEndpoints.watchedSeconds("tok-u8"));
    }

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
