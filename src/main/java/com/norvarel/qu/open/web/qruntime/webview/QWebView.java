package com.norvarel.qu.open.web.qruntime.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.framework.web.bridge.BridgeRegistry;
import com.norvarel.framework.web.bridge.basic.DWebView;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qu.open.web.qruntime.wrapper.WebViewManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host's web view. Its manager (getWebManager, which subclasses may replace) is attached on
 * construction, with the app's JS APIs (BridgeRegistry); callHandler calls a function of the page.
 */
public class QWebView extends DWebView {
    protected BaseWebViewManager wm;

    public QWebView(Context context) {
        super(context);
        init();
    }

    public QWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        wm = getWebManager();
        wm.attachWebView(this);
        BridgeRegistry.bindToView(this);
    }

    public BaseWebViewManager getWebManager() {
        if (wm == null) {
            wm = new WebViewManager();
        }
        return wm;
    }

    /**
     * Calls window[method](args...) in the page if the page defines it. Runs on the main thread.
     */
    public void callHandler(String method, Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(JSONObject.wrap(arg));
            }
        }
        final String script = "(function(){var f=window[" + JSONObject.quote(method) + "];"
                + "if(typeof f==='function'){f.apply(window," + array + ");}})()";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (wm != null) {
            wm.onVisibilityChanged(visibility);
        }
    }
}
