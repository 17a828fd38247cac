/*
 * Decides whether a web view request is answered from the HTML cache. Both entry points first
 * return null for URLs the manager does not call navigable, then pass a parsed Uri to
 * interceptUri. interceptUri consults a fresh HtmlCache only while the manager reports it is both
 * loading and in an error state. A null result lets the web view load the resource itself.
 */
package com.norvarel.framework.web.cache;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.norvarel.framework.web.base.BaseWebViewManager;

public class CacheInterceptor {

    private static CacheInterceptor instance;

    private CacheInterceptor() {

    }

    public static CacheInterceptor getInstance() {
        if (instance == null) {
            instance = new CacheInterceptor();
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptUrl(BaseWebViewManager manager, WebView view, String url) {
        if (!manager.isNavigableUrl(url)) {
            return null;
        }
        return interceptUri(manager, view, Uri.parse(url));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(BaseWebViewManager manager, WebView view, WebResourceRequest request) {
        if (!manager.isNavigableUrl(request.getUrl().toString())) {
            return null;
        }
        return interceptUri(manager, view, request.getUrl());
    }

    public WebResourceResponse interceptUri(BaseWebViewManager manager, WebView view, Uri uri) {
        // Both flags must be true; in any other state no cache lookup happens.
        if (manager.isLoading() && manager.isError()) {
            // A new HtmlCache per call: shouldHandle stores the Uri in this instance and
            // getResponse reads it back, so the two calls must come in this order on the same
            // object.
            HtmlCache cache = HtmlCache.create();
            if (cache.shouldHandle(uri)) {
                return cache.getResponse();
            }
        }
        return null;
    }


}
