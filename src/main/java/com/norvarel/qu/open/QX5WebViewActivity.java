/*
 * Hosts a page in an X5 web view from a fixed layout. onCreate finds the views, turns on
 * JavaScript and DOM storage, installs a client that answers requests from two offline caches, and
 * installs a chrome client that copies the page title into the toolbar. It then applies the
 * intent's mode and loads its URL. start builds that intent from any context. The back key and
 * back button walk the page history before closing, and the web view follows the activity's
 * resume, pause and destroy.
 */
package com.norvarel.qu.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.x5.cache.OfflineResourceCache;
import com.norvarel.open.webcache.H5CacheInterceptor;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the web page of the intent's Const.WEBVIEW_URL with the X5 engine (the system web view
 * where the X5 core is not installed), under a toolbar that mode 2 hides.
 */
public class QX5WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private View toolBar;
    private TextView titleView;
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, QX5WebViewActivity.class);
        // A context that is not an activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK, without which startActivity throws from an application or
        // service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(Const.WEBVIEW_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_activity_x5_webview);
        toolBar = findViewById(R.id.q_toolbar);
        titleView = findViewById(R.id.q_toolbar_title);
        findViewById(R.id.q_toolbar_back).setOnClickListener(this);
        webView = findViewById(R.id.q_web_view);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Served from the local offline cache, else from the H5 offline packages where a
                // saved file exists, else from the network.
                com.tencent.smtt.export.external.interfaces.WebResourceResponse response =
                        OfflineResourceCache.loadOfflineResponse(view.getContext(), url);
                // The local cache is asked first, so its entry wins over a package file for the
                // same URL; a null from both lets the engine fetch the URL itself.
                return response != null ? response : H5CacheInterceptor.interceptX5(view.getContext(), url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });

        Intent intent = getIntent();
        // Only the value 2 hides the toolbar; a missing extra reads as 0.
        if (intent.getIntExtra(Const.WEBVIEW_MODE, 0) == QWebViewActivity.MODE_FULLSCREEN) {
            toolBar.setVisibility(View.GONE);
        }
        String url = intent.getStringExtra(Const.WEBVIEW_URL);
        // The URL loads last in onCreate, once the settings and both clients above are set, so the
        // first request already goes through the caches.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.q_toolbar_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key keeps the activity open while the page has history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
    }
}
