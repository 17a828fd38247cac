/*
 * A lazily created singleton that decides whether a WebView resource request is answered from
 * WebPageCache. The URL-string overload and the WebResourceRequest overload (API 21+) both drop
 * non-network URLs and pass the Uri to the third overload. That overload consults the cache only
 * while the manager reports the page as both visible and loaded. Each lookup builds a new
 * WebPageCache, because that class keeps per-URL state, while its entry map is static and shared.
 */
package com.norvarel.framework.x5.cache;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;

import com.norvarel.framework.x5.base.BaseWebViewManager;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * 默认单例
 */
public class WebCacheInterceptor {

    private static WebCacheInterceptor instance;

    private WebCacheInterceptor() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static WebCacheInterceptor getInstance() {
        if (instance == null) {
            instance = new WebCacheInterceptor();
        }
        return instance;
    }

    /**
     * 拦截器拦截的操作
     *
     * @return 若url为网络地址且命中缓存，则返回缓存内容
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse intercept(BaseWebViewManager webViewManager, final WebView webView, final String url) {
        boolean isHttpUrl = webViewManager.isNetworkUrl(url);
        return !isHttpUrl ? null : intercept(webViewManager, webView, Uri.parse(url));
    }

    /**
     * 同上，针对android5以上设备
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse intercept(BaseWebViewManager webViewManager, final WebView webView, final WebResourceRequest request) {
        boolean isHttpUrl = webViewManager.isNetworkUrl(request.getUrl().toString());
        return !isHttpUrl ? null : intercept(webViewManager, webView, request.getUrl());
    }

    /**
     * 具体拦截判断逻辑
     */
    public WebResourceResponse intercept(BaseWebViewManager webViewManager, final WebView webView, final Uri uri) {
        WebResourceResponse response = null;

        if (webViewManager.getVisible() && webViewManager.getPageLoaded()) {
            // A new helper per request, because the helper remembers the key and file path of the
            // first URL it sees.
            WebPageCache helper = WebPageCache.create();
            if (helper.isCacheable(uri)) {
                // This can still be null: on a miss, buildResponse starts a download and returns
                // nothing for the current request.
                response = helper.buildResponse();
            }
        }

        return response;
    }
}
