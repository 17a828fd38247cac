/*
 * Launches the main screen with the stub server's bottom-tab config and clicks tabs to show the
 * task tab's WebFragment. Its web view is then inspected through Robolectric's ShadowWebView: the
 * loaded URL and token, the JS bridge, reloads, page-state scripts and offline interception. start
 * points the API property at the stub server and saves a user with token t-42. stop clears the
 * stored tabs, the no-token domains and the account, so each launchWithServerTabs begins with no
 * stored tabs.
 */
package com.zenroro.walk.qsport.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.webcache.H5CacheManager;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.MainActivity;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.base.BaseWebView;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabView;
import com.norvarel.ponycamera.commonbusiness.observer.JsCallObservable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import apistub.ApiStubServer;

/**
 * The H5 tabs of the main screen show WebFragment with the tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    /** The page's web view of a shown web tab. */
    public static WebView webView(WebFragment fragment) {
        // Reads the fragment's field directly, which this class can do because it shares the
        // fragment's package.
        return fragment.webView;
    }

    @Before
    public void start() throws Exception {
        // Clears Launcher's record of the last click, so the first tab click of this test is not
        // measured against a click from an earlier test.
        Launcher.forgetLastClick();
        // The stub server's base URL becomes the API address the app reads, so the start's config
        // and the tabs come from it.
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.start());
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        // An empty list means no domain is exempt, so the user's token is added to the page URL.
        MmkvUtil.getInstance().putString("walk_notoken_domains", "");
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", false));
    }

    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        MmkvUtil.getInstance().putString("key_first_bottom_tab", "");
        MmkvUtil.getInstance().putString("walk_notoken_domains", "");
        Launcher.stopApiServer();
    }

    @Test
    public void theTaskTabShowsItsPageWithTheUsersToken() {
        String page = ApiStubServer.baseUrl() + "/h5/task.html";
        MainActivity activity = launchWithServerTabs();
        WebFragment fragment = showTab(activity, "taskcenter_h5");

        String loaded = shadowOf(fragment.webView).getLastLoadedUrl();
        // The page URL gains a page=fragment query with a v value, and the saved user's token t-42
        // follows a '#'.
        assertTrue(loaded, loaded.startsWith(page + "?page=fragment&v="));
        assertTrue(loaded, loaded.endsWith("#t-42"));
        // The page and the bridge come with the view.
        assertNotNull(shadowOf(fragment.webView).getJavascriptInterface("_dsbridge"));
    }

    @Test
    public void aDomainWithoutTokenLoadsThePlainUrl() {
        String page = ApiStubServer.baseUrl() + "/h5/task.html";
        MainActivity activity = launchWithServerTabs();
        // Over the domains that the start's config stored.
        MmkvUtil.getInstance().putString("walk_notoken_domains", "[\"127.0.0.1\"]");
        WebFragment fragment = showTab(activity, "taskcenter_h5");
        assertEquals(page, shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void pullReloadsAndNativeCallsReachThePage() {
        WebFragment fragment = showTab(launchWithServerTabs(), "taskcenter_h5");
        ShadowWebView web = shadowOf(fragment.webView);
        // The reload count is read first, so the check is relative to reloads made during launch.
        int reloads = web.getReloadInvocations();
        fragment.refreshLayout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reloads + 1, web.getReloadInvocations());

        // A native call reaches the page as window["onCoins"] applied to the arguments, as seen in
        // the evaluated script.
        JsCallObservable.getInstance().notifyJsMethod("onCoins", new Object[]{"12"});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("window[\"onCoins\"]"));
        assertTrue(web.getLastEvaluatedJavascript().contains("[\"12\"]"));
    }

    @Test
    public void thePageHearsItIsHiddenOrShownAndASignInReloadsIt() {
        MainActivity activity = launchWithServerTabs();
        WebFragment fragment = showTab(activity, "taskcenter_h5");
        ShadowWebView web = shadowOf(fragment.webView);
        showTab(activity, "discover");
        // Switching to another tab tells the hidden page "gone" through pageState.
        assertEquals(pageState("gone"), web.getLastEvaluatedJavascript());
        // Coming back reuses the same fragment instance, which then hears "visible".
        assertTrue(fragment == WebFragmentTest.<WebFragment>showTab(activity, "taskcenter_h5"));
        assertEquals(pageState("visible"), web.getLastEvaluatedJavascript());

        int reloads = web.getReloadInvocations();
        // A successful login event on the default EventBus reloads the page once.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.norvarel.open.qbase.account.LoginEvent(
                com.norvarel.open.qbase.account.LoginEvent.STATUS_SUCCESS, com.norvarel.open.qbase.account.LoginEvent.TYPE_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reloads + 1, web.getReloadInvocations());
    }

    private static String pageState(String state) {
        // Builds the exact script the fragment evaluates: pageState is called only if the page
        // defines it as a function.
        return "(function(){var f=window[\"pageState\"];if(typeof f==='function'){f.apply(window,[\"" + state + "\"]);}})()";
    }

    @Test
    public void thePageIsServedFromTheOfflineFolderButNoPathOutsideIt() throws Exception {
        String base = ApiStubServer.baseUrl();
        WebFragment fragment = showTab(launchWithServerTabs(), "taskcenter_h5");
        android.content.Context context = RuntimeEnvironment.getApplication();
        java.io.File saved = new java.io.File(H5CacheManager.getSavePath(context, "127.0.0.1/h5/app.js"));
        saved.getParentFile().mkdirs();
        java.nio.file.Files.write(saved.toPath(), "var offline = 1;".getBytes("UTF-8"));
        java.io.File outside = new java.io.File(context.getFilesDir(), "secret.js");
        java.nio.file.Files.write(outside.toPath(), "var secret = 1;".getBytes("UTF-8"));

        android.webkit.WebViewClient client = shadowOf(fragment.webView).getWebViewClient();
        // The ?v=3 query does not stop the lookup: the file saved without it is served.
        WebResourceResponse served = client.shouldInterceptRequest(fragment.webView, base + "/h5/app.js?v=3");
        assertNotNull(served);
        assertEquals("var offline = 1;", new java.util.Scanner(served.getData(), "UTF-8").useDelimiter("\\A").next());
        // The Load-Type header marks the answer as served from the offline folder.
        assertEquals("offline", served.getResponseHeaders().get("Load-Type"));
        // A path that climbs out of the offline folder is not served, though the file exists.
        assertTrue(new java.io.File(H5CacheManager.getSavePath(context, "127.0.0.1/h5/../../../secret.js")).exists());
        assertEquals(null, client.shouldInterceptRequest(fragment.webView, base + "/h5/../../../secret.js"));
        // Nor is a page that has no saved file: it comes from the network.
        assertEquals(null, client.shouldInterceptRequest(fragment.webView, base + "/h5/other.js"));
    }

    /**
     * Starts the main screen with the stub server's tabs: the first start stores them and the tab
     * bar is rebuilt with them (the task tab opens {base}/h5/task.html).
     */
    public static MainActivity launchWithServerTabs() {
        // Clearing the stored tabs and first tab makes the start take its tabs from the server.
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        MmkvUtil.getInstance().putString("key_first_bottom_tab", "");
        MainActivity activity = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        // The first tab is stored after the tabs, whose rebuild is then queued.
        Launcher.idleUntil(() -> !MmkvUtil.getInstance().getString("key_first_bottom_tab", "").isEmpty());
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T showTab(MainActivity activity, String key) {
        LinearLayout bar = activity.findViewById(R.id.main_bottom_layout);
        // One second of looper time lets the queued tab-bar rebuild run, so the bar holds the
        // server's tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < bar.getChildCount(); i++) {
            BottomTabView tab = (BottomTabView) bar.getChildAt(i);
            // Clicks each tab whose key matches; with no match, the shown page stays the same.
            if (key.equals(tab.getTabKey())) {
                tab.performClick();
            }
        }
        // Runs the fragment transaction the click posted, so the new page is shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecked cast: a caller asking for the wrong fragment type gets a ClassCastException at
        // the assignment.
        return (T) shownPage(activity);
    }

    static Fragment shownPage(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment in the home content container that is added and not
            // hidden, or null if none is.
            if (fragment.getId() == R.id.fl_home_content && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
