/*
 * Launches the main screen with a stored bottom-tab config whose first entry is the browser tab.
 * It then finds the BrowserContainerFragment among the activity's fragments, types a query, clicks
 * search and inspects the intent of the next started activity. Setup starts the stub API server
 * and points the API at a path the server lacks, so only the stored config applies. Teardown
 * closes activities, empties the stored config and stops the server.
 */
package com.norvarel.ponycamera.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.R;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.qu.open.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;

/** A tab config's "browser" tab shows the search page; a search opens the results page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserContainerFragmentTest {
    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        // The stored tab config names the browser tab first; the API (no such path) sends no other.
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.baseUrl() + "/down");
        MmkvUtil.getInstance().putString("key_bottom_tab_config",
                "[{\"key\":\"browser\",\"name\":\"首页\",\"type\":\"native\",\"url\":\"\"},"
                        + "{\"key\":\"sitcom\",\"name\":\"看剧\",\"type\":\"native\",\"url\":\"\"}]");
    }

    @After
    public void stop() {
        Launcher.closeAll();
        // Emptying the key keeps later tests from starting with this test's browser-first tabs.
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        Launcher.stopApiServer();
    }

    @Test
    public void browserTabSearchOpensTheResultsPage() {
        FragmentActivity activity = (FragmentActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        BrowserContainerFragment browser = null;
        // If several matching fragments are attached the last one wins; browser stays null when
        // the tab was never built.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BrowserContainerFragment) {
                browser = (BrowserContainerFragment) fragment;
            }
        }
        assertNotNull(browser);
        ((EditText) browser.getView().findViewById(R.id.clear_edit_text)).setText(" a b ");
        browser.getView().findViewById(R.id.search).performClick();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String url = page.getStringExtra(Const.WEBVIEW_URL);
        // The built URL is the assertion message, so a failure shows what was sent.
        assertTrue(url, url.contains("&q=a+b"));
        // Results open in the shared web activity, matched by its class name.
        assertEquals("com.norvarel.ponycamera.commonbusiness.base.BaseWebActivity", page.getComponent().getClassName());
    }
}
