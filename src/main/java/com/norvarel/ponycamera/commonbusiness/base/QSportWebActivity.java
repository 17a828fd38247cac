/*
 * Web page activity built on the shared WebView screen. On create it makes the status bar
 * translucent, registers itself with the application's task list and appends an app marker to the
 * WebView's user agent; on destroy it unregisters. Each lifecycle method wraps its body in
 * MethodBeat.i and MethodBeat.o calls with a matching id.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Route("ponny://com.norvarel.ponycamera/app/QSportWebActivity")
public class QSportWebActivity extends QWebViewActivity {

  private String moduleName;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    MethodBeat.i(774);
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    BaseApplication.getInstance().addToTask(this);

    // The lookup runs after super.onCreate. If the view is not found, the user agent is left
    // unchanged.
    WebView webView = findViewById(R.id.q_web_view);
    if (webView != null) {
      WebSettings settings = webView.getSettings();
      String ua = settings.getUserAgentString();
      settings.setUserAgentString(ua + "; ponny_android");
    }
    MethodBeat.o(774);
  }

  @Override protected void onResume() {
    MethodBeat.i(775);
    super.onResume();
    MethodBeat.o(775);
  }

  @Override protected void onPause() {
    MethodBeat.i(776);
    super.onPause();
    MethodBeat.o(776);
  }

  public String getCurrentPageName() {
    return "web";
  }

  public String getModuleName() { return moduleName;}

  @Override protected void onDestroy() {
    MethodBeat.i(777);
    super.onDestroy();
    // Pairs with addToTask in onCreate so the application's task list does not keep the finished
    // activity.
    BaseApplication.getInstance().exitFromTask(this);
    MethodBeat.o(777);
  }
}
