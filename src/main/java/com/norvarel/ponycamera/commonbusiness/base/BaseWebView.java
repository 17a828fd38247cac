/*
 * Web view that supplies a default manager when none is set and can push the page's state to a
 * JavaScript handler named pageState.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qu.open.web.qruntime.webview.QWebView;
import com.norvarel.qu.open.web.qruntime.wrapper.WebViewManager;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class BaseWebView extends QWebView {
    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseWebViewManager getWebManager() {
        MethodBeat.i(750);
        BaseWebViewManager manager;
        // wm comes from QWebView; when it is null, a new WebViewManager with an empty visibility
        // callback is built on each call and is not stored.
        if (wm == null) {
            manager = new WebViewManager() {
                @Override
                public void onVisibilityChanged(int visibility) {
                }
            };
            MethodBeat.o(750);
        } else {
            manager = wm;
            MethodBeat.o(750);
        }
        return manager;
    }

    public void notifyPageState(String state) {
        MethodBeat.i(751);
        // The state goes as a one-element string array, the argument form callHandler takes.
        this.callHandler("pageState", new String[]{state});
        MethodBeat.o(751);
    }

}
