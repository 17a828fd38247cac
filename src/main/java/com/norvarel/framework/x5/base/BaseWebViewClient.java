/*
 * Routes page events from the X5 web view to a shared BaseWebViewManager and decides how
 * navigations and resource requests are served. Page start and finish reach the manager only for
 * URLs it treats as network URLs. Navigation choices come from a fresh AbsUrlRewriter on each
 * call, and resources are looked up in the offline cache before the cache interceptor. Certificate
 * errors always cancel the load.
 */
package com.norvarel.framework.x5.base;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.x5.cache.OfflineResourceCache;
import com.norvarel.framework.x5.cache.WebCacheInterceptor;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    protected BaseWebViewManager webManager;

    public BaseWebViewClient(BaseWebViewManager webManager) {
        this.webManager = webManager;
    }

    /**
     * Builds a PageInfo holding only the URL, so title keeps its empty default; subclasses can
     * override this to fill in more.
     */
    protected PageInfo createPageInfo(String url) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.url = url;
        return pageInfo;
    }

    protected AbsUrlRewriter createUrlRewriter() {
        return new AbsUrlRewriter(null);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webManager.isNetworkUrl(url)) {
            webManager.onPageStarted(view, url, createPageInfo(url));
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webManager.isNetworkUrl(url)) {
            webManager.onPageFinished(view, url);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        webManager.onResourceLoad(view, url);
        super.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Logger.debug("doUpdateVisitedHistory: " + isReload + ", " + url);
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Delegates to the string overload so both API levels share one decision path.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //url重定向支持
        try {
            // A new rewriter is made for each navigation. Self reloads the URL in this view and
            // reports it handled; Open reports it handled without loading, so this view stays
            // where it is; any other status, or an exception, returns false and lets the view load
            // the URL itself.
            AbsUrlRewriter urlRewriter = createUrlRewriter();
            AbsUrlRewriter.LoadingStatus status = urlRewriter.getLoadingStatus(url);
            switch(status) {
                case Self:
                    view.loadUrl(url);
                    return true;
                case Open:
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Offline package data wins; only when it returns null is the cache interceptor asked, and
        // a null from both lets the web view fetch the resource from the network.
        WebResourceResponse resourceResponse = OfflineResourceCache.loadOfflineResponse(view.getContext(), url);
        if (resourceResponse == null) {
            resourceResponse = WebCacheInterceptor.getInstance().intercept(webManager, view, url);
        }
        return resourceResponse;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse resourceResponse = OfflineResourceCache.loadOfflineResponse(view.getContext(), request.getUrl().toString());
        if (resourceResponse == null) {
            resourceResponse = WebCacheInterceptor.getInstance().intercept(webManager, view, request);
        }
        return resourceResponse;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webManager.onReceivedError(view, errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        webManager.onReceivedHttpError(view, request, errorResponse);
        super.onReceivedHttpError(view, request, errorResponse);
    }

    /**
     * Calls cancel and never super, so a page with a certificate error stops loading instead of
     * proceeding.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时取消加载
        handler.cancel();
    }
}
