/*
 * Tests MainActivity, started through Launcher against a stub API server. One test reads the
 * bottom bar's tab views for their keys and titles and checks the current tab. Another resets the
 * H5 cache's statics, lets the app download offline pages, and checks that the task tab's WebView
 * request is served from the offline copy. A third checks the double-press exit rule using real
 * sleeps. Teardown closes activities, logs out and stops the server, so each test first stores the
 * values it needs.
 */
package com.norvarel.ponycamera.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.webcache.H5CacheManager;
import com.norvarel.open.webcache.core.H5CacheVersionSettings;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabManager;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabView;
import com.zenroro.walk.qsport.sport.WebFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import apistub.ApiStubServer;

/**
 * The launcher opens the main screen and fetches the offline H5 pages, which then serve the
 * task tab; back there exits on a second press within 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
    }

    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void launchShowsTheTabBarWithTheDefaultTabs() {
        // No config from the API (no such path), so the tabs stay the default ones.
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.baseUrl() + "/down");
        // An empty stored config plus a missing API path leaves the app with its built-in tabs.
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        assertTrue(activity instanceof MainActivity);
        // The start content container is hidden by the time launch returns.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_start_content).getVisibility());

        LinearLayout bar = activity.findViewById(R.id.main_bottom_layout);
        List<String> keys = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each child of the bar is cast to BottomTabView; any other view type there would
            // throw ClassCastException.
            BottomTabView tab = (BottomTabView) bar.getChildAt(i);
            keys.add(tab.getTabKey());
            titles.add(((TextView) tab.findViewById(R.id.tv_tab)).getText().toString());
        }
        assertEquals(Arrays.asList("discover", "sitcom", "take_photo", "taskcenter_h5", "mine"), keys);
        assertEquals(Arrays.asList("发现", "看剧", "拍照", "任务", "我的"), titles);
        // The first default tab is the selected one.
        assertEquals("discover", BottomTabManager.getCurrentTabKey());
    }

    @Test
    public void resumeDownloadsThisPlatformsOfflinePagesAndTheTaskTabIsServedFromThem() throws ReflectiveOperationException {
        // The H5 cache keeps its first Application (an earlier test's files folder) in statics.
        for (Class<?> type : Arrays.asList(H5CacheManager.class, H5CacheVersionSettings.class)) {
            // On both classes, sInstance is set to null and mInitialized to false, so the cache
            // starts again as if it had never been created.
            for (String name : Arrays.asList("sInstance", "mInitialized")) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("sInstance") ? null : false);
            }
        }
        // Consent is stored as given so no privacy dialog blocks the start.
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", false));
        MainActivity activity = WebFragmentTest.launchWithServerTabs();
        // Waits for the h5 module's entry to exist and be marked downloaded; the first check keeps
        // the second from reading null.
        Launcher.idleUntil(() -> H5CacheVersionSettings.get().getValue("127.0.0.1/h5") != null
                && H5CacheVersionSettings.get().getValue("127.0.0.1/h5").isDownloaded());
        // The list's module of another platform is not kept.
        assertNull(H5CacheVersionSettings.get().getValue("127.0.0.1/h5/ios_only.html"));

        WebView web = WebFragmentTest.webView(WebFragmentTest.showTab(activity, "taskcenter_h5"));
        // The WebViewClient is called directly with the URL last loaded, as a WebView would call
        // it for the page request.
        WebResourceResponse served = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, shadowOf(web).getLastLoadedUrl());
        // The Load-Type header of "offline" marks a response read from the downloaded pages.
        assertEquals("offline", served.getResponseHeaders().get("Load-Type"));
        // The \A delimiter makes Scanner return the whole stream as one token, so the full page
        // text is searched.
        assertTrue(new Scanner(served.getData(), "UTF-8").useDelimiter("\\A").next().contains("<title>任务</title>"));
    }

    @Test
    public void withNoExitDialogBackExitsOnASecondPressWithinTwoSeconds() throws InterruptedException {
        // Logged out, so the exit dialog's rule says no dialog; consent was given on an earlier start.
        AccountManager.clear();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        MainActivity activity = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());

        activity.onBackPressed();
        // The first press only shows the press-again toast.
        assertEquals("再按一次退出程序", PrivacyConsentTest.latestToastText());
        assertFalse(activity.isFinishing());

        // Too late (the rule reads the wall clock): the press only asks again.
        Thread.sleep(2100);
        // Clearing toasts ensures the next read comes from this press and not the earlier one.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("再按一次退出程序", PrivacyConsentTest.latestToastText());
        assertFalse(activity.isFinishing());

        // This press follows the previous one well within 2 s, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
