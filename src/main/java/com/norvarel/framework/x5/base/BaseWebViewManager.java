/*
 * Configures one BaseWebView and relays its page events to a single optional PageEventListener.
 * attach stores the view and then applies view options, WebSettings, the user agent and cookie
 * rules in turn; each of these reads the stored view, so attach must come before every other call.
 * After that the web view and its clients call the on* methods, which forward to the listener when
 * one is set and otherwise do nothing. Visibility changes pause and resume the web view through
 * reflection and record the result in paused.
 */
package com.norvarel.framework.x5.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.web.support.FileDownloadHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

/***
 *
 * Web 管理模块，适用于基类
 *
 */
public class BaseWebViewManager {

    protected BaseWebView webView;

    /**
     * Read directly by BaseWebView's touch handlers; false makes them swallow move events.
     */
    public boolean touchEnabled = true;
    private String originUrl;
    private PageEventListener pageEventListener;
    private boolean paused = false;
    private boolean visible = true;
    private boolean pageLoaded = false;
    private boolean layerTypeDisabled = true;

    public BaseWebViewManager() {

    }

    public void attach(BaseWebView webView) {
        this.webView = webView;
        setupWebView();
        applySettings();
        setupUserAgent();
        setupCookies();
    }

    public void setupWebView() {
        if (webView.isHardwareAccelerated() && !layerTypeDisabled) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(App.debug);
        }

        // Any Throwable here is printed and ignored, so a failure while removing these interfaces
        // does not stop the remaining setup.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 隐藏水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // Returning true consumes every long press, so the view's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Uses the single-argument constructor, so downloadMode stays 0.
        webView.setDownloadListener(new WebViewDownLoadListener(webView.getContext()));
    }

    public WebSettings applySettings() {
        WebSettings settings = webView.getSettings();
        // Without settings nothing can be configured: the user sees a toast and the caller gets
        // null.
        if (settings == null) {
            ToastHelper.showText("发生了一些错误，部分功能不可用，建议重启当前页面！");
            return null;
        }

        // 打开 JavaScript 支持
        settings.setJavaScriptEnabled(true);
        // 优先加载dom，css
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 启用宽视口
        settings.setUseWideViewPort(true);
        // 控制网页布局行为
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 不使用 overview mode 加载内容
        settings.setLoadWithOverviewMode(false);
        // 支持页面缩放
        settings.setSupportZoom(true);
        // 不启用自带控制按钮
        settings.setBuiltInZoomControls(false);
        // 设置文字大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 数据相关配置
        // 资源缓存路径
        String cacheDirPath = webView.getContext().getCacheDir().getAbsolutePath() + File.separator + "app_client";
        // 设置默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The same cacheDirPath, the app cache directory plus app_client, serves both the database
        // and the app cache, and the app cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        settings.setDatabasePath(cacheDirPath);

        // 启用 WebAppCache API
        settings.setAppCacheEnabled(true);
        // 设置appCache的路径
        settings.setAppCachePath(cacheDirPath);
        // 设置appCache的最大尺寸
        settings.setAppCacheMaxSize(50 * 1024 * 1024);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 设置了媒体播放需要用户的手势作为前提条件
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        // Compatibility mode lets some insecure content load inside secure pages instead of
        // blocking all of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //启用webview可以同时显示http和https
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // false表示隐藏缩放控件
            settings.setDisplayZoomControls(false);
        }

        return settings;
    }


    public void setupUserAgent() {
        // 设置 user agent
        WebSettings settings = webView.getSettings();
        // Unlike applySettings, a missing settings object is skipped here with no message.
        if (settings == null) {
            return;
        }
        // Appends a fixed marker and the app's version name to the current agent string, so every
        // call adds the suffix once more.
        StringBuilder ua = new StringBuilder(settings.getUserAgentString())
                .append(" qukan_android qukan_version_" + SystemUtils.getVersionName());
        webView.getSettings().setUserAgentString(ua.toString());
    }

    public void setupCookies() {
        //设置允许存取Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        //设置允许存取第三方Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per web view and exists only from Lollipop
            // onward, hence the version check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    public void onWindowVisibilityChanged(int visibility) {

    }

    public void onVisibilityChanged(int visibility) {
        // GONE or INVISIBLE pauses the web view and VISIBLE resumes it, each method looked up by
        // name through reflection; a failed call is only logged and paused is still updated, so
        // the flag records the request rather than proof that the call worked.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            try {
                WebView.class.getMethod("onPause").invoke(webView);
            } catch (Exception e) {
                Logger.error(e);
            }
            paused = true;
        } else if (visibility == View.VISIBLE) {
            try {
                WebView.class.getMethod("onResume").invoke(webView);
            } catch (Exception e) {
                Logger.error(e);
            }
            paused = false;
        }
    }


    public void onDetachedFromWindow() {

    }


    public void onPageStarted(WebView webView, String url, PageInfo pageInfo) {
        if (pageEventListener != null) {
            pageEventListener.onPageStarted(pageInfo);
        }
    }

    public void onPageFinished(WebView webView, String url) {
        if (pageEventListener != null) {
            pageEventListener.onPageFinished();
        }
    }

    public void onUrlUpdated(WebView webView, String url) {
        if (pageEventListener != null && (TextUtils.isEmpty(webView.getUrl()) || !webView.getUrl().contains(url))) {
            pageEventListener.onUrlUpdated(webView, url);
        }
    }

    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.info(consoleMessage.message());
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        if (pageEventListener != null) {
            pageEventListener.onProgressChanged(webView, newProgress);
        }
    }

    public void onResourceLoad(WebView webView, String url) {
        if (pageEventListener != null) {
            pageEventListener.onLoadResource(webView, url);
        }
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (pageEventListener != null) {
            pageEventListener.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (pageEventListener != null) {
            pageEventListener.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        // Precondition: the web view's context must be an Activity, otherwise the cast throws
        // ClassCastException.
        return (Activity) webView.getContext();
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public boolean isNetworkUrl(String url) {
        // Needs a non-null url. data: URLs are excluded even when they contain ://, and anything
        // without :// such as about:blank or javascript:void(0) is not a network URL.
        return !url.startsWith("data:") && url.contains("://");
    }

    public PageEventListener getPageEventListener() {
        return pageEventListener;
    }


    public void setPageEventListener(PageEventListener pageEventListener) {
        this.pageEventListener = pageEventListener;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getPageLoaded() {
        return pageLoaded;
    }

    private class WebViewDownLoadListener implements DownloadListener {
        private Context context;
        private int downloadMode = 0;

        public WebViewDownLoadListener(Context context, int downloadMode) {
            this.context = context;
            this.downloadMode = downloadMode;
        }

        public WebViewDownLoadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Any non-zero mode counts as managed; with the default 0 the helper receives mode 0
            // and false.
            boolean isManaged = downloadMode != 0;
            FileDownloadHelper.download(context, downloadMode, isManaged, url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }
}
