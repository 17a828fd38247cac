/*
 * Base WebViewClient that filters page events and forwards them to the shared BaseWebViewManager.
 * Start and finish are reported only for URLs the manager deems navigable. Navigation decisions
 * come from the subclass's AbsUrlRewriter. Resource requests are served first from the offline
 * cache, then from CacheInterceptor, and otherwise from the network. Errors and HTTP errors reach
 * the page listener through the manager, and certificate errors stop the load. Subclasses provide
 * the rewriter and the PageInfo built for each started page.
 */
package com.norvarel.framework.web.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.web.cache.CacheInterceptor;
import com.norvarel.framework.web.cache.OfflineCache;

public abstract class BaseWebViewClient extends WebViewClient {
    protected BaseWebViewManager webViewManager;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // data: URLs and strings without "://", such as about:blank, are skipped entirely,
        // including the superclass call, so listeners see no start or finish for them.
        if (webViewManager.isNavigableUrl(url)) {
            webViewManager.onPageStarted(view, url, createPageInfo(url));
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webViewManager.isNavigableUrl(url)) {
            webViewManager.onPageFinished(view, url);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        webViewManager.onLoadResource(view, url);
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
        // Delegates to the string overload so one rewrite rule covers all API levels.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean uriIntercepted = false;
        try {
            AbsUrlRewriter.LoadingStatus status = getUrlRewriter().resolveLoadingStatus(url);
            // Self falls through to Open: Self loads the URL in this view and Open does not. Both
            // return true so WebView does not load the URL itself. Nothing returns false and
            // WebView proceeds normally.
            switch (status) {
                case Self:
                    view.loadUrl(url);
                case Open:
                    uriIntercepted = true;
                    break;
            }
        } catch (Exception e) {
            // A throwing rewriter is logged and the URL loads as usual.
            Logger.error(e);
        }
        return uriIntercepted;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // When both lookups return null, the request goes to the network.
        WebResourceResponse response = OfflineCache.getOfflineResponse(view.getContext(), url);
        if (response == null) {
            response = CacheInterceptor.getInstance().shouldInterceptUrl(webViewManager, view, url);
        }
        return response;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = OfflineCache.getOfflineResponse(view.getContext(), request.getUrl().toString());
        if (response == null) {
            response = CacheInterceptor.getInstance().shouldInterceptRequest(webViewManager, view, request);
        }
        return response;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webViewManager.onReceivedError(view, errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only the older error callback reports to the manager; this overload just calls through.
        super.onReceivedError(view, request, error);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        webViewManager.onReceivedHttpError(view, request, errorResponse);
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // refuse pages whose certificate could not be verified
        handler.cancel();
    }

    protected abstract AbsUrlRewriter getUrlRewriter();

    protected abstract PageInfo createPageInfo(String url);
}
