/*
 * Holds the configuration and event fan-out for one BaseWebView. attachWebView must run first: it
 * stores the view, then applies view flags, WebSettings, a user-agent suffix and the cookie
 * policy, in that order. Afterwards the clients and the view call the on* methods. Most of them
 * forward to the optional PageEventListener after a null check. onUrlChanged filters titles, and
 * onVisibilityChanged pauses or resumes the WebView. getActivity unwraps context wrappers to find
 * the hosting Activity, and the public scrollLocked flag is read by BaseWebView's touch handlers.
 */
package com.norvarel.framework.web.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.web.support.FileDownloadHelper;

import java.io.File;
import java.lang.reflect.Method;

public class BaseWebViewManager {
    protected BaseWebView webView;
    /**
     * When true, BaseWebView consumes move events so the page cannot be dragged.
     */
    public boolean scrollLocked;
    /**
     * Mirrors the last pause or resume done by onVisibilityChanged.
     */
    private boolean paused;
    private boolean loading;
    private boolean error;
    private boolean hardwareLayerDisabled;

    private String originUrl;
    private PageEventListener pageEventListener;


    public void attachWebView(BaseWebView webView) {
        this.webView = webView;

        configureWebView();
        configureSettings();
        setUserAgent();
        setupCookies();
    }

    public void configureWebView() {
        // A hardware layer is set only when the view is already hardware accelerated.
        if (webView.isHardwareAccelerated() && !hardwareLayerDisabled) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content follows the app's debug flag.
            WebView.setWebContentsDebuggingEnabled(App.debug);
        }

        // Removes these named JavaScript interfaces; any throwable is printed and configuration
        // continues.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

        webView.setHorizontalScrollBarEnabled(false);
        // Consuming every long click stops the system's own long-press handling on the page.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //禁止wencview跟着系统走
                return true;
            }
        });

        // The one-argument constructor leaves download mode 0, so downloads start without
        // confirmation.
        webView.setDownloadListener(new WebViewDownLoadListener(webView.getContext()));
    }


    public WebSettings configureSettings() {
        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            // Without settings the user is warned and null is returned; callers that use the
            // result must check for it.
            ToastHelper.showText("发生了一些错误，部分功能不可用，建议重启当前页面！");
            return null;
        }

        webSettings.setJavaScriptEnabled(true);     // must enable javascript
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);     // support local storage
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        
        // The database and the app cache share one folder under the app cache directory, capped at
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        File cachePath = webView.getContext().getCacheDir();
        if (cachePath != null) {
            String path = cachePath.getAbsolutePath() + File.separator + "qukan";
            webSettings.setDatabasePath(path);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(path);
            webSettings.setAppCacheMaxSize(50 * 1024 * 1024);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The default hook result true makes media wait for a user gesture.
            webSettings.setMediaPlaybackRequiresUserGesture(shouldRequireUserGesture()); // 是否需要手势才能自动播放
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        return webSettings;
    }

    /**
     * Subclasses return false to allow media to play without a gesture.
     */
    public boolean shouldRequireUserGesture() {
        return true;
    }

    public void setUserAgent() {
        // Appends a fixed marker and the app version name to the platform user agent, keeping the
        // original string as the prefix.
        String ua = webView.getSettings().getUserAgentString();
        StringBuilder uaSb = new StringBuilder(ua);
        uaSb.append(" qukan_android " + "qukan_version_" + SystemUtils.getVersionName());

        webView.getSettings().setUserAgentString(uaSb.toString());
    }

    public void setupCookies() {
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per view and is called only from Lollipop on.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    public void onWindowVisibilityChanged(int windowVisibility) {
    }

    public void onVisibilityChanged(int visibility) {
        // GONE and INVISIBLE call WebView.onPause, and VISIBLE calls onResume, both through
        // reflection. A reflection failure is logged and the paused flag still changes.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            // pause the WebView through reflection while it is hidden
            try {
                Method webViewMethod = WebView.class.getMethod("onPause");
                webViewMethod.invoke(webView);
            } catch (Exception e) {
                Logger.error(e);
            }
            paused = true;
        } else if (visibility == View.VISIBLE) {
            try {
                Method method = WebView.class.getMethod("onResume");
                method.invoke(webView);
            } catch (Exception e) {
                Logger.error(e);
            }
            paused = false;
        }
    }

    public void onDetachedFromWindow() {
    }

    /**
     * 页面开始加载，可以加载滚动条。
     */
    public void onPageStarted(WebView view, String url, PageInfo pageInfo) {
        if (pageEventListener != null) {
            pageEventListener.onPageStarted(pageInfo);
        }
    }

    /**
     * 页面加载完成，可以关闭滚动条。
     */
    public void onPageFinished(WebView view, String url) {
        if (pageEventListener != null) {
            pageEventListener.onPageFinished();
        }
    }

    /**
     * 可以做页面跳转，设置标题，设置导航栏显示，隐藏等操作
     */
    public void onUrlChanged(WebView view, String title) {
        if (pageEventListener != null) {
            if (TextUtils.isEmpty(view.getUrl()) || !view.getUrl().contains(title)) {
                pageEventListener.onUrlChanged(view, title);
            }
        }
    }

    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.info(consoleMessage.message());
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (pageEventListener != null) {
            pageEventListener.onProgressChanged(view, newProgress);
        }
    }

    public void onLoadResource(WebView view, String url) {
        if (pageEventListener != null) {
            pageEventListener.onLoadResource(view, url);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (pageEventListener != null) {
            pageEventListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (pageEventListener != null) {
            pageEventListener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * @return 获取控件，处理操作webview。
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * @return 获取控制的Activity，可以用作打开新页面，控制Activity，操作界面或刷新等。
     */
    public Activity getActivity() {
        // The view's own context may be a wrapper chain. If no Activity is found there, the root
        // view's context is tried, and null is returned when neither yields one.
        Activity activity = findActivity(webView.getContext());
        if (activity == null) {
            View rootView = webView.getRootView();
            if (rootView == null) return null;
            activity = findActivity(rootView.getContext());
        }

        return activity;
    }

    /**
     * Recursively unwraps ContextWrapper base contexts until an Activity appears; an application
     * context ends in null.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public boolean isNavigableUrl(String url) {
        if (url.startsWith("data:")) return false;
        return url.contains("://");
    }

    public PageEventListener getPageEventListener() {
        return pageEventListener;
    }

    public void setPageEventListener(PageEventListener pageEventListener) {
        this.pageEventListener = pageEventListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isError() {
        return error;
    }

    private class WebViewDownLoadListener implements DownloadListener {

        private Context context;
        private int downloadMode = 0;

        public WebViewDownLoadListener(Context context) {
            this.context = context;
        }

        public WebViewDownLoadListener(Context context, int downloadMode) {
            this.context = context;
            this.downloadMode = downloadMode;
        }

        /**
         * 支持下载并提示，根据参数选择是否用户确认。
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Any nonzero mode asks the user to confirm before downloading.
            boolean needConfirm = downloadMode != 0;
            FileDownloadHelper.download(context, downloadMode, needConfirm, url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
