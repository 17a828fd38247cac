/*
 * Routed web screen built on QWebViewActivity. It joins the application's task list, tags the web
 * view's user agent, and observes JsCallObservable so native code can invoke JavaScript handlers
 * on this page. Native calls arrive in notifyJsMethod and go to the web view's callHandler. The
 * registration and task membership are both undone in onDestroy.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.observer.JsCallObservable;
import com.norvarel.qu.open.QWebViewActivity;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Route("ponny://com.norvarel.ponycamera/app/BaseWebActivity")
public class BaseWebActivity extends QWebViewActivity implements JsCallObservable.JsMethodObserver {

    private String moduleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(745);

        super.onCreate(savedInstanceState);

        BaseApplication.getInstance().addToTask(BaseWebActivity.this);

        WebView mWebView = getWebView();
        if (mWebView != null) {
            WebSettings settings = mWebView.getSettings();
            // Appends to the existing user agent, so the page can detect the app while the
            // original agent text stays.
            settings.setUserAgentString(settings.getUserAgentString() + "; ponny_android");
        }
        // The hasObserver check keeps this from registering twice. It is unregistered in
        // onDestroy.
        if (!JsCallObservable.getInstance().hasObserver(BaseWebActivity.this)) {
            JsCallObservable.getInstance().registerObserver(BaseWebActivity.this);
        }

        Logger.log("ldg", "Base web activity");
        // 特定机型下为工具栏留出状态栏高度
        if ("PADT00".equals(Build.MODEL)) {
            ViewGroup rootView = getRootView();
            if (rootView == null) {
                // Each exit path, early returns included, closes the MethodBeat trace opened at
                // the top.
                MethodBeat.o(745);
                return;
            }
            View toolbar = rootView.findViewById(R.id.q_toolbar);
            if (toolbar == null) {
                MethodBeat.o(745);
                return;
            }

            // Top padding equals the status bar height, so the toolbar content starts below the
            // status bar.
            getRootView().findViewById(R.id.q_toolbar).setPadding(0, ScreenUtil.getStatusBarHeight(BaseWebActivity.this), 0, 0);
        }
        MethodBeat.o(745);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(746);
        super.onResume();
        MethodBeat.o(746);

    }

    @Override
    protected void onPause() {
        MethodBeat.i(747);
        super.onPause();
        MethodBeat.o(747);
    }

    //页面的name
    public String getCurrentPageName() {
        return "web";
    }

    public String getModuleName() {
        return this.moduleName;
    }

    @Override
    protected void onDestroy() {
        MethodBeat.i(748);

        super.onDestroy();

        // Pairs with addToTask in onCreate; the hasObserver check makes unregistering a no-op when
        // registration never happened.
        BaseApplication.getInstance().exitFromTask(BaseWebActivity.this);
        if (JsCallObservable.getInstance().hasObserver(BaseWebActivity.this)) {
            JsCallObservable.getInstance().unregisterObserver(BaseWebActivity.this);
        }

        MethodBeat.o(748);
    }

    public void notifyMineTabAfterMakeAlbum() {
    }

    /**
     * when need notify js call
     */
    @Override
    public void notifyJsMethod(String method, Object[] params) {
        MethodBeat.i(749);
        // The call is dropped when there is no web view.
        if (getWebView() != null) {
            getWebView().callHandler(method, params);
        }
        MethodBeat.o(749);
    }
}
