/*
 * Extends WebView so the page can reach native API objects through a JsApiDispatcher exposed as
 * window._dsbridge. API objects are added or removed by namespace and passed straight on to the
 * dispatcher. The dispatcher sends its answer scripts back through evaluateOnMain.
 */
package com.norvarel.framework.web.bridge.basic;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view whose page calls native API objects through window._dsbridge (JsApiDispatcher).
 */
public class DWebView extends WebView {
    /**
     * Built during field initialization, before either constructor body runs, so it already exists
     * when the constructor registers it.
     */
    private final JsApiDispatcher dispatcher = new JsApiDispatcher(this, new JsApiDispatcher.Evaluator() {
        @Override
        public void evaluate(String script) {
            evaluateOnMain(script);
        }
    });

    public DWebView(Context context) {
        super(context);
        // Exposes the dispatcher's JavascriptInterface methods to the page as window._dsbridge.
        addJavascriptInterface(dispatcher, "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(dispatcher, "_dsbridge");
    }

    /** Adds an API object under a namespace; a null name means the default (empty) namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        dispatcher.addJavascriptObject(object, namespace);
    }

    public void addBridgeObject(Object object) {
        addJavascriptObject(object, null);
    }

    public void addBridgeObject(Object object, String namespace) {
        addJavascriptObject(object, namespace);
    }

    public void removeJavascriptObject(String namespace) {
        dispatcher.removeJavascriptObject(namespace);
    }

    private void evaluateOnMain(final String script) {
        // evaluateJavascript must run on the UI thread, but bridge calls arrive on a WebView
        // background thread, so answers from there are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            // Posting queues the script on the view's UI thread, after whatever is already queued.
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
