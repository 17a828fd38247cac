/*
 * Hosts a pull-to-refresh web page whose URL comes from the fragment arguments. onCreate resolves
 * the URL and subscribes to EventBus and JsCallObservable. initViews wires the web view, its
 * client listeners and the refresh gesture, then loads the page, and onDestroy undoes all of it.
 * Visibility callbacks share two start-time fields, which reportWebDuration sends and clears, and
 * push "visible" or "gone" states to the page. Login events reload the page, and JS calls from
 * JsCallObservable are forwarded into it.
 */
package com.zenroro.walk.qsport.sport;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.open.qbase.account.LoginEvent;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.base.BaseWebView;
import com.norvarel.ponycamera.commonbusiness.base.Presenter;
import com.norvarel.ponycamera.commonbusiness.observer.JsCallObservable;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;
import com.norvarel.ponycamera.commonbusiness.utils.UrlBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.norvarel.qu.open.web.qruntime.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.web.qruntime.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.web.qruntime.wrapper.WebChromeClientWrapper;
import com.norvarel.qu.open.web.qruntime.wrapper.WebClientWrapper;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(value = "ponny://com.norvarel.ponycamera/fragment/WebFragment")
public class WebFragment extends BaseFragment<Presenter> implements JsCallObservable.JsMethodObserver, IPageLifeCycleListener, IWebChromeClientListener {

  /**
   * Read from "arg_h5_url" in onCreate and stays null when there are no arguments; initViews loads
   * it, and it is loaded again on login.
   */
  private String url;
  BaseWebView webView;
  View statusBarView;
  BaseRefreshLayout refreshLayout;
  private WebClientWrapper webClientWrapper;
  private WebChromeClientWrapper webChromeClientWrapper;

  /**
   * Both start fields are set together when the fragment becomes visible or is shown, and both are
   * reset to 0 after each report.
   */
  private long visibleStartElapsed; // 可见开始时间(用于埋点上报时长)
  private long visibleStartTime;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    MethodBeat.i(3);
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments nothing is registered, and the hasObserver and isRegistered checks in
    // onDestroy allow for that.
    if (arguments == null) {
      MethodBeat.o(3);
      return;
    }
    url = arguments.getString("arg_h5_url");
    // A URL that needs a token is rebuilt by UrlBuilder from the raw argument, with the arrays
    // {"page"} and {"fragment"} passed alongside.
    if (WebNavigator.isTokenRequired(url)) {
      url = UrlBuilder.buildUrl(getContext(), arguments.getString("arg_h5_url"), new String[]{"page"}, new String[]{"fragment"});
    }
    // EventBus throws if the same subscriber registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
    registerBus();
    MethodBeat.o(3);
  }

  private void registerBus() {
    MethodBeat.i(4);
    // The check keeps this fragment registered at most once.
    if (!JsCallObservable.getInstance().hasObserver(this)) {
      JsCallObservable.getInstance().registerObserver(this);
    }
    MethodBeat.o(4);
  }

  private void unregisterBus() {
    MethodBeat.i(5);
    if (JsCallObservable.getInstance().hasObserver(this)) {
      JsCallObservable.getInstance().unregisterObserver(this);
    }
    MethodBeat.o(5);
  }


  private void initStatusBar() {
    MethodBeat.i(6);
    StatusBarUtils.setStatusBarMode(getActivity(), true);
    StatusBarUtils.setStatusBarColor(getActivity(), Color.TRANSPARENT);
    MethodBeat.o(6);
  }


  @Override
  public void onFragmentVisible(boolean isByUser, boolean fromUser) {
    MethodBeat.i(7);
    super.onFragmentVisible(isByUser, fromUser);
    initStatusBar();
    // A hidden fragment starts no timing here; onHiddenChanged starts it when the fragment is
    // shown.
    if (!isHidden()) {
      visibleStartElapsed = SystemClock.elapsedRealtime();
      visibleStartTime = com.norvarel.qukan.basic.ServerTimeManager.getInstance().getServerTime();
    }
    // The page is told it is visible only when isByUser is false.
    if (!isByUser && webView != null) {
      webView.notifyPageState("visible");
    }
    MethodBeat.o(7);
  }

  @Override
  public void onFragmentPause() {
    MethodBeat.i(8);
    super.onFragmentPause();
    // When the fragment is hidden, onHiddenChanged has already sent the duration, so skipping here
    // avoids a second report.
    if (!isHidden()) {
      reportWebDuration();
    }

    if (webView != null) {
      webView.notifyPageState("gone");
    }
    MethodBeat.o(8);
  }

  private void reportWebDuration() {
    MethodBeat.i(9);
    PageReport.reportPageDuration("web_tab_h5", visibleStartElapsed, visibleStartTime);
    // Clearing means the next report uses the start values of the next visible period.
    visibleStartElapsed = 0;
    visibleStartTime = 0;
    MethodBeat.o(9);
  }


  @Override
  public int getLayoutId() {
    // initViews looks up web_sport, status_bar_view and refresh_sport in the view inflated from
    // this layout.
    return R.layout.sport_layout_fragment_sport;
  }

  @Override
  public void initArguments(Bundle data) {
  }

  @Override
  public String getPageName() {
    return "HOME_SPORT";
  }

  @Override
  public void initViews() {
    MethodBeat.i(10);
    webView = (BaseWebView) rootView.findViewById(R.id.web_sport);
    statusBarView = rootView.findViewById(R.id.status_bar_view);
    refreshLayout = (BaseRefreshLayout) rootView.findViewById(R.id.refresh_sport);
    // Both wrappers are built on the web view's manager, with this fragment set as their page
    // lifecycle listener and chrome client listener.
    webClientWrapper = new WebClientWrapper(webView.getWebManager());
    webChromeClientWrapper = new WebChromeClientWrapper(webView.getWebManager());
    webClientWrapper.setPageLiseCycleListener(this);
    webChromeClientWrapper.setWebChromeClientListener(this);

    // A pull reloads the page. Whatever the load result, layout.finishRefresh() runs 1500 ms later. pageFinish
    // and pageError also end the refresh.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull final RefreshLayout layout) {
        MethodBeat.i(2);
        webView.reload();
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            MethodBeat.i(1);
            layout.finishRefresh();
            MethodBeat.o(1);
          }
        }, 1500);
        MethodBeat.o(2);
      }
    });

    if (webView != null) {
      WebSettings webSettings = webView.getSettings();
      // The user agent gets its suffix before loadUrl, so the first request already carries it.
      webSettings.setUserAgentString(webSettings.getUserAgentString() + "; ponny_android");
    }
    webView.loadUrl(url);
    MethodBeat.o(10);
  }

  @Override
  public void initData() {

  }

  @Override
  public void loadData() {
  }


  @Override
  public void pageError(View webView, String failingUrl) {
    MethodBeat.i(11);
    refreshLayout.finishRefresh();
    MethodBeat.o(11);
  }

  @Override
  public void pageStart(View webView, String url, Bitmap favicon) {

  }

  @Override
  public void pageFinish(View webView, String url) {
    MethodBeat.i(12);
    refreshLayout.finishRefresh();
    MethodBeat.o(12);
  }

  @Override
  public boolean shouldOverrideUrlLoading(View webView, String url) {
    // Returning false for every URL leaves all navigation to the web view.
    return false;
  }

  @Override
  public void onProgressChanged(int newProgress) {

  }

  @Override
  public void onTitleChanged(String title) {

  }

  @Override
  public void onPause() {
    MethodBeat.i(13);
    super.onPause();
    MethodBeat.o(13);
  }

  @Override
  public void onDestroy() {
    MethodBeat.i(14);
    super.onDestroy();
    // Teardown order: first the observers, then the page lifecycle listener is cleared, loading is
    // stopped, the view is detached and destroyed, and the static callback is cleared, with
    // EventBus last.
    unregisterBus();
    if (webClientWrapper != null) {
      webClientWrapper.setPageLiseCycleListener(null);
    }
    if (webView != null) {
      webView.stopLoading();
      // 把内部WebView 从父view中移除
      ViewGroup parent = (ViewGroup) webView.getParent();
      if (parent != null) {
        // The web view is detached before destroy(), and its children are removed only when it had
        // a parent.
        parent.removeView(webView);
        webView.removeAllViews();
      }
      webView.destroy();
      clearWebViewCallback();
    }
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this);
    MethodBeat.o(14);
  }

  /**
   * 通过反射将 BrowserFrame 的静态 sConfigCallback 置空
   */
  private void clearWebViewCallback() {
    MethodBeat.i(15);
    // Before JELLY_BEAN the static field is reached through the types of WebView.mWebViewCore and
    // then mBrowserFrame; later versions load android.webkit.BrowserFrame by name. A null target
    // works because the field is static. Any missing class or field is ignored, and the method
    // then does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      Field webView_mWebViewCore;
      Field webViewCore_mBrowserFrame;
      Field browserFrame_sConfigCallback;
      try {
        webView_mWebViewCore = WebView.class.getDeclaredField("mWebViewCore");
        webViewCore_mBrowserFrame = webView_mWebViewCore.getType().getDeclaredField("mBrowserFrame");
        browserFrame_sConfigCallback = webViewCore_mBrowserFrame.getType().getDeclaredField("sConfigCallback");
        browserFrame_sConfigCallback.setAccessible(true);
        browserFrame_sConfigCallback.set(null, null);
      } catch (NoSuchFieldException ignored) {
      } catch (IllegalAccessException ignored) {
      }
    } else {
      try {
        Class<?> clazz = Class.forName("android.webkit.BrowserFrame");
        Field field = clazz.getDeclaredField("sConfigCallback");
        if (field != null) {
          field.setAccessible(true);
          field.set(null, null);
        }
      } catch (NoSuchFieldException ignored) {
      } catch (ClassNotFoundException ignored) {
      } catch (IllegalAccessException ignored) {
      }
    }
    MethodBeat.o(15);
  }

  @Override
  public boolean useEventBus() {
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginEvent(LoginEvent event) {
    MethodBeat.i(16);
    // Only type 1 events act: if firstVisit is set the stored url is loaded, otherwise the current
    // page is reloaded.
    if (event.type == 1 && webView != null) {
      if (firstVisit) {
        webView.loadUrl(url);
      } else {
        webView.reload();
      }
    }
    MethodBeat.o(16);
  }

  @Override
  public void onResume() {
    MethodBeat.i(17);
    super.onResume();
    if (webView != null) {
      webView.onResume();
      // resumeTimers applies to every WebView in the process, not only this one.
      webView.resumeTimers();
    }
    MethodBeat.o(17);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    MethodBeat.i(18);
    super.onHiddenChanged(hidden);
    // Showing starts a new timing period, and hiding sends and clears the current one, mirroring
    // onFragmentVisible and onFragmentPause.
    if (!isHidden()) {
      visibleStartElapsed = SystemClock.elapsedRealtime();
      visibleStartTime = com.norvarel.qukan.basic.ServerTimeManager.getInstance().getServerTime();
    } else {
      reportWebDuration();
    }
    MethodBeat.o(18);
  }

  @Override
  public void notifyJsMethod(String methodName, Object[] arg) {
    MethodBeat.i(19);
    if (webView != null) {
      // Forwards a JsCallObservable call to the page under the given method name; with no web view
      // yet, the call is only logged and dropped.
      webView.callHandler(methodName, arg);
      Logger.log("WebFragment", "notifyJsMethod: 执行了" + methodName + "args" + Arrays.toString(arg));
    } else {
      Logger.log("WebFragment", "notifyJsMethod: 没有执行");
    }
    MethodBeat.o(19);
  }

}
