/*
 * Extends the bridge-capable DWebView with a per-view BaseWebViewManager that configures the page
 * and receives its events, plus a BridgeManager that records bridge objects. The constructor wires
 * both and then installs chrome and page clients built around the manager. Visibility, scroll and
 * touch callbacks are routed to the manager or to its page listener, and canGoBack hides history
 * whenever a blank page is showing.
 */
package com.norvarel.framework.x5.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.framework.web.bridge.BridgeRequest;
import com.norvarel.framework.web.bridge.model.BridgeModel;
import com.norvarel.framework.x5.bridge.BridgeManager;
import com.norvarel.framework.x5.bridge.DWebView;

public class BaseWebView extends DWebView {


    protected BridgeManager bridgeManager;
    protected BaseWebViewManager webManager;

    /**
     * Runs init from the constructor, so any override of the factory methods below executes before
     * a subclass's own field initializers.
     */
    public BaseWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the manager must exist and be attached before the clients are created, since
     * both clients capture it. getWebManager and getBridgeManager return fresh instances here
     * because both fields are still null.
     */
    private void init(final Context context) {
        webManager = getWebManager();
        webManager.attach(this);
        bridgeManager = getBridgeManager();
        bridgeManager.initialize();
        setupClients(context);
    }

    public void setupClients(Context context) {
        setWebChromeClient(createChromeClient());
        setWebViewClient(createWebViewClient());
    }

    public BaseWebChromeClient createChromeClient() {
        return new BaseWebChromeClient(webManager);
    }

    public BaseWebViewClient createWebViewClient() {
        return new BaseWebViewClient(webManager);
    }

    public BridgeModel createBridgeModel() {
        return new BridgeModel();
    }

    public BaseWebViewManager getWebManager() {
        return webManager == null ? new BaseWebViewManager() : webManager;
    }

    public BridgeManager getBridgeManager() {
        return bridgeManager == null ? new BridgeManager(this, createBridgeModel()) : bridgeManager;
    }

    public void addBridgeObject(Object object) {
        addJavascriptObject(object, null);
    }

    @Override
    public boolean canGoBack() {
        // 空白页不允许后退
        String url = getUrl();
        if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
            return super.canGoBack();
        }
        return false;
    }

    /**
     * BridgeRequest objects are recorded with the bridge manager before the normal registration;
     * any other object only goes through DWebView.
     */
    @Override
    public void addJavascriptObject(Object object, String name) {
        if (object instanceof BridgeRequest) {
            bridgeManager.registerBridge((BridgeRequest) object);
        }
        super.addJavascriptObject(object, name);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // webManager stays null until init assigns it, so this guard drops any visibility callback
        // that arrives earlier.
        if (webManager != null) {
            webManager.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (webManager != null) {
            webManager.onVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webManager != null) {
            webManager.onDetachedFromWindow();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch disabled only ACTION_MOVE is consumed, so taps still reach the page but
        // dragging and scrolling do not.
        if (!webManager.touchEnabled && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!webManager.touchEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Scroll positions are passed on unchanged to the page listener when one is set.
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
     * Accepts only EmptyPageEventListener or its subclasses, while the getter returns the wider
     * PageEventListener type.
     */
    public void setPageEventListener(EmptyPageEventListener pageEventListener) {
        webManager.setPageEventListener(pageEventListener);
    }

    public PageEventListener getPageEventListener() {
        return webManager.getPageEventListener();
    }

    public String getOriginUrl() {
        return webManager.getOriginUrl();
    }
}
