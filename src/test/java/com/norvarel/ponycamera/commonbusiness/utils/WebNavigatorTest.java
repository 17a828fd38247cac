package com.norvarel.ponycamera.commonbusiness.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.ponycamera.commonbusiness.base.BaseWebActivity;
import com.norvarel.qu.open.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WebNavigator.open starts the web page activity, which loads the URL into its web view.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNavigatorTest {
    /**
     * PAGE already has a query (a=1), so the added parameters must join it with "&v=" rather than
     * "?".
     */
    private static final String PAGE = "https://h5.example.com/page?a=1";

    private Intent openFrom(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebNavigator.open(activity, url);
        // This is the intent the shadow recorded for the activity that open started; it is null if
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openStartsWebActivityThatLoadsTheUrlWithToken() {
        Intent intent = openFrom(PAGE);
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(Const.WEBVIEW_URL);
        assertTrue(url, url.startsWith(PAGE + "&v="));
        assertTrue(url, url.contains("#"));

        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        // The page must load exactly the URL that the intent carried, with the token already in
        // it.
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
        assertTrue(page.getWebView().getSettings().getUserAgentString().endsWith("; ponny_android"));
    }

    @Test
    public void noTokenDomainsAndFullscreenUrlsPassUnchanged() {
        // The first list names this page by host and the second by its full URL; with both set,
        // the URL arrives unchanged and the mode extra is 2.
        PreferenceUtils.putString("walk_notoken_domains", "[\"h5.example.com\"]");
        PreferenceUtils.putString("walk_fullscreen_urls", "[\"" + PAGE + "\"]");
        Intent intent = openFrom(PAGE);
        assertEquals(PAGE, intent.getStringExtra(Const.WEBVIEW_URL));
        // An absent extra reads as 0 here, so a missing mode fails this assert.
        assertEquals(2, intent.getIntExtra(Const.WEBVIEW_MODE, 0));
    }

    @Test
    public void ponnyWebLinkOpensItsUrlThroughDeepLinkRouter() {
        Intent intent = openFrom("ponny://web?url=https%3A%2F%2Fh5.example.com%2Fx&from=push");
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(Const.WEBVIEW_URL);
        // The decoded url parameter becomes the page, and from=push becomes its first query
        // parameter, followed by further parameters after "&".
        assertTrue(url, url.startsWith("https://h5.example.com/x?from=push&"));
        // A link-routed page does not get the full-screen mode 2.
        assertNotEquals(2, intent.getIntExtra(Const.WEBVIEW_MODE, 0));
    }
}
