package com.norvarel.framework.x5.bridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.norvarel.framework.web.bridge.basic.JsApiDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 twin of the bridge web view: its page calls native API objects through
 * window._dsbridge (JsApiDispatcher).
 */
public class DWebView extends WebView {
    private final JsApiDispatcher dispatcher = new JsApiDispatcher(this, new JsApiDispatcher.Evaluator() {
        @Override
        public void evaluate(final String script) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                evaluateJavascript(script, null);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(script, null);
                    }
                });
            }
        }
    });

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(dispatcher, "_dsbridge");
    }

    /** Adds an API object under a namespace; a null name means the default (empty) namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        dispatcher.addJavascriptObject(object, namespace);
    }
}
