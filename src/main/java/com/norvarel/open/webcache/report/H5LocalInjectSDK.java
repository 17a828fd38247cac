/*
 * Injects a performance script into a platform WebView or an X5 WebView when the page URL contains
 * a configured cache path. The script is fetched over HTTP and kept in one static field that both
 * view types share. If the script is already held, the public methods run it on the view's thread.
 * Otherwise a pool thread downloads it and posts back to the view to run it.
 */
package com.norvarel.open.webcache.report;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.open.webcache.core.H5CacheVersionSettings;
import com.norvarel.framework.core.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class H5LocalInjectSDK {

    /**
     * Downloaded script text shared by every view; null or empty until a fetch succeeds, and a
     * failed fetch leaves any earlier value in place.
     */
    private static String JSResponse;
    private static volatile boolean loading = false;

    /**
     * Does nothing unless shouldReport accepts the URL; the check runs on the caller's thread, the
     * injection inside the posted task.
     */
    public static void injectHybirdSDK(final WebView webView, final String url) {
        if (shouldReport(url)) {
            webView.post(() -> {
                if (!TextUtils.isEmpty(JSResponse)) {
                    // evaluateJavascript exists from KitKat on; older systems run the script
                    // through a javascript: URL instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(JSResponse, null);
                    } else {
                        webView.loadUrl("javascript:" + JSResponse);
                    }
                    Logger.i("H5LocalInjectSDK", "injectJsResponse");
                } else {
                    get(webView);
                }
            });
        }
    }

    /**
     * Same flow as injectHybirdSDK, for the X5 WebView type.
     */
    public static void injectHybirdSDKX5(final com.tencent.smtt.sdk.WebView webView, final String url) {
        if (shouldReport(url)) {
            webView.post(() -> {
                if (!TextUtils.isEmpty(JSResponse)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(JSResponse, null);
                    } else {
                        webView.loadUrl("javascript:" + JSResponse);
                    }
                    Logger.i("H5LocalInjectSDK", "injectJsResponse");
                } else {
                    get(webView);
                }
            });
        }
    }

    /**
     * Downloads off the view's thread, then posts back so the WebView is only touched on its own
     * thread.
     */
    private static void get(final WebView webView) {
        ThreadPool.getInstance().execute(() -> {
            getJsString();
            webView.post(() -> injectJsResponse(webView));
        });
    }

    private static void get(final com.tencent.smtt.sdk.WebView webView) {
        ThreadPool.getInstance().execute(() -> {
            getJsString();
            webView.post(() -> injectJsResponse(webView));
        });
    }

    /**
     * Runs under the class lock, so fetches started by several views happen one after another
     * rather than in parallel.
     */
    private static synchronized void getJsString() {
        if (loading) {
            return;
        }
        loading = true;
        try {
            JSResponse = HttpClient.getInstance().request(Method.Get, "https://static-oss.example/offline/performance/performance.js", new HashMap<>(), new ArrayList<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loading = false;
    }

    /**
     * If the fetch failed and no earlier script is held, nothing is injected and no retry is
     * scheduled.
     */
    private static void injectJsResponse(final WebView webView) {
        if (!TextUtils.isEmpty(JSResponse)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(JSResponse, null);
            } else {
                webView.loadUrl("javascript:" + JSResponse);
            }
            Logger.i("H5LocalInjectSDK", "injectJsResponse");
        }
    }

    private static void injectJsResponse(final com.tencent.smtt.sdk.WebView webView) {
        if (!TextUtils.isEmpty(JSResponse)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(JSResponse, null);
            } else {
                webView.loadUrl("javascript:" + JSResponse);
            }
            Logger.i("H5LocalInjectSDK", "injectJsResponse");
        }
    }

    public static boolean shouldReport(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Set<String> paths = H5CacheVersionSettings.get().getPaths();
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        for (String path : paths) {
            if (url != null && path != null) {
                if (url.indexOf(path) != -1) {
                    return true;
                }
            }
        }
        return false;
    }
}
