/*
 * Checks how the X5 page host's WebViewClient answers a request for a script. With the offline
 * switch preference at 0 it returns null, so the page loads from the network. At 1 it returns the
 * file under the cache directory's h5_local_cache folder, with a Cache-Control max-age of 10800.
 * It returns null for a URL whose dot-dot segments resolve outside that folder.
 */
package com.norvarel.qu.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvarel.open.common.utils.PreferenceUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * The X5 page host serves a resource from the local offline cache folder while the offline
 * switch is on, and refuses a path that climbs out of that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class QX5WebViewActivityTest {
    /**
     * Kept in a field so that stop can pause, stop and destroy the activity; it stays null if the
     * test fails before the build.
     */
    private ActivityController<QX5WebViewActivity> controller;

    @After
    public void stop() {
        // Puts the switch back to off, because the first interception in the test expects it off.
        PreferenceUtils.putInt("sp_key_h5_offline_switch", 0);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anOfflineFileIsServedButNoPathOutsideItsFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The request path /h5/app.js used below maps onto this file, with the host dropped, under
        // the cache directory's h5_local_cache folder.
        File cached = new File(context.getCacheDir(), "h5_local_cache/h5/app.js");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "var cached = 1;".getBytes("UTF-8"));
        // secret.js sits two levels above h5_local_cache/h5, so /h5/../../secret.js resolves to
        // it.
        File outside = new File(context.getCacheDir(), "secret.js");
        Files.write(outside.toPath(), "var secret = 1;".getBytes("UTF-8"));

        Intent intent = new Intent(context, QX5WebViewActivity.class)
                .putExtra(Const.WEBVIEW_URL, "http://h5.invalid/h5/index.html");
        // setup() runs create, start and resume, so the layout's web view and its client exist
        // before the lookups.
        controller = Robolectric.buildActivity(QX5WebViewActivity.class, intent).setup();
        Activity activity = controller.get();
        WebView web = activity.findViewById(R.id.q_web_view);

        // Off by default: the request goes to the network.
        assertNull(web.getWebViewClient().shouldInterceptRequest(web, "http://h5.invalid/h5/app.js"));

        PreferenceUtils.putInt("sp_key_h5_offline_switch", 1);
        WebResourceResponse served = web.getWebViewClient().shouldInterceptRequest(web, "http://h5.invalid/h5/app.js");
        assertNotNull(served);
        // The "\\A" delimiter makes the Scanner return the whole stream as one token.
        assertEquals("var cached = 1;", new Scanner(served.getData(), "UTF-8").useDelimiter("\\A").next());
        assertTrue(served.getResponseHeaders().get("Cache-Control").contains("max-age=10800"));

        // Proves the file exists at the resolved path, so the null below comes from the folder
        // check and not from a missing file.
        assertTrue(new File(context.getCacheDir(), "h5_local_cache/h5/../../secret.js").exists());
        assertNull(web.getWebViewClient().shouldInterceptRequest(web, "http://h5.invalid/h5/../../secret.js"));
    }
}
