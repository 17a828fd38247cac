/*
 * An abstract DWebView that wires itself to a manager and a bridge handler during construction.
 * The constructor gets the subclass's BaseWebViewManager and attaches this view to it, which
 * applies the settings. It then gets the BridgeHandler, binds and runs it, and finally calls
 * setupWebView. Visibility, detach and scroll events are forwarded to the manager and its page
 * listener. While the manager's scrollLocked flag is set, the view swallows drag moves. Subclasses
 * supply the manager, the bridge handler and both clients through the abstract getters.
 */
package com.norvarel.framework.web.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.framework.web.bridge.BridgeHandler;
import com.norvarel.framework.web.bridge.BridgeRequest;
import com.norvarel.framework.web.bridge.basic.DWebView;

public abstract class BaseWebView extends DWebView {
    protected BaseWebViewManager webManager;
    protected BridgeHandler bridgeManager;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs during the superclass part of a subclass's construction, so the abstract
        // getters called here execute before any subclass field initializers and must not depend
        // on subclass instance fields.
        initManagers(context);
    }

    private void initManagers(Context context) {
        webManager = getWebManager();
        // Attaching first puts settings, user agent and cookies in place before the bridge runs
        // and before setupWebView.
        webManager.attachWebView(this);

        bridgeManager = getBridgeManager();
        bridgeManager.setWebView(this);
        bridgeManager.execute();
        
        setupWebView(context);
    }

    @Override
    public boolean canGoBack() {
        String url = getUrl();
        // An empty or about:blank current URL reports no history, so back navigation is not
        // offered from a blank page.
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            return false;
        }

        return super.canGoBack();
    }

    @Override
    public void addJavascriptObject(Object object, String name) {
        if (object instanceof BridgeRequest) {
            // Bridge requests are also handed to the bridge handler, before the normal
            // registration under the given name.
            bridgeManager.handle((BridgeRequest) object);
        }

        super.addJavascriptObject(object, name);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        webManager.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        webManager.onVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        webManager.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While scrollLocked is set, move events are consumed in both intercept and touch
        // handling, so neither this view nor its content scrolls; down and up events still pass
        // through.
        if (webManager.scrollLocked && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (webManager.scrollLocked && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (webManager.getPageEventListener() != null) {
            webManager.getPageEventListener().onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (webManager.getPageEventListener() != null) {
            webManager.getPageEventListener().onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Accepts only the adapter type, while the getter returns the interface.
     */
    public void setPageEventListener(PageEventAdapter listener) {
        webManager.setPageEventListener(listener);
    }

    public PageEventListener getPageEventListener() {
        return webManager.getPageEventListener();
    }

    public String getOriginUrl() {
        return webManager.getOriginUrl();
    }

    public abstract void setupWebView(Context context);

    public abstract BridgeHandler getBridgeManager();

    @Override
    public abstract BaseWebChromeClient getWebChromeClient();

    @Override
    public abstract BaseWebViewClient getWebViewClient();

    public abstract BaseWebViewManager getWebManager();
}
