/*
 * A platform WebViewClient for QWebView. The manager constructor registers it on the manager's web
 * view. Page start, finish and error events go to the listener given to setPageLiseCycleListener,
 * and every resource request is first offered to H5CacheInterceptor. The request-object overloads
 * reduce to the string forms, so one method handles each kind of event.
 */
package com.norvarel.qu.open.web.qruntime.wrapper;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.open.webcache.H5CacheInterceptor;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qu.open.web.qruntime.interfaces.IPageLifeCycleListener;

/**
 * Keeps navigation inside the web view, serves requests from the H5 offline packages
 * (H5CacheInterceptor) where a saved file exists, and relays page events to an optional listener.
 */
public class WebClientWrapper extends WebViewClient {
    private IPageLifeCycleListener pageLifeCycleListener;

    /**
     * A wrapper built this way is registered on no view; the caller has to pass it to
     * setWebViewClient itself.
     */
    public WebClientWrapper() {
    }

    /** Installs itself as the client of the manager's web view. */
    public WebClientWrapper(BaseWebViewManager manager) {
        if (manager != null && manager.getWebView() != null) {
            manager.getWebView().setWebViewClient(this);
        }
    }

    public void setPageLiseCycleListener(IPageLifeCycleListener listener) {
        this.pageLifeCycleListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageLifeCycleListener != null) {
            pageLifeCycleListener.pageStart(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageLifeCycleListener != null) {
            pageLifeCycleListener.pageFinish(view, url);
        }
    }

    /** Main-frame errors; on API 23+ the platform forwards them here from the request form. */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (pageLifeCycleListener != null) {
            pageLifeCycleListener.pageError(view, failingUrl);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // When this returns null, the web view loads the URL itself.
        return H5CacheInterceptor.intercept(view.getContext(), url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no listener this returns false for every URL, which keeps each navigation inside
        // this web view rather than handing it elsewhere.
        return pageLifeCycleListener != null && pageLifeCycleListener.shouldOverrideUrlLoading(view, url);
    }
}
