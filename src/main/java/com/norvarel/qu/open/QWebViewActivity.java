/*
 * Hosts a QWebView page. onCreate inflates the layout and looks up the toolbar, title, back button
 * and web view by id. It then reads the URL and mode from the intent and installs the request and
 * chrome clients, and onPostCreate loads the URL. A subclass layout may lack any of these views,
 * so every use checks for null. The back key and back button step through the page's history
 * before closing, and the web view follows the activity's resume, pause and destroy.
 */
package com.norvarel.qu.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.qu.open.web.qruntime.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.web.qruntime.webview.QWebView;
import com.norvarel.qu.open.web.qruntime.wrapper.WebChromeClientWrapper;
import com.norvarel.qu.open.web.qruntime.wrapper.WebClientWrapper;

/**
 * Shows the web page of the intent's Const.WEBVIEW_URL under a toolbar (hidden in mode 2, full
 * screen). Subclasses may give their own layout (getContentLayoutId) holding q_toolbar and
 * q_web_view; the URL is loaded after their onCreate, so their settings and clients apply.
 */
public class QWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The Const.WEBVIEW_MODE value that hides the toolbar; QX5WebViewActivity compares against it
     * too.
     */
    public static final int MODE_FULLSCREEN = 2;

    private ViewGroup rootView;
    private View toolBar;
    private TextView titleView;
    private QWebView webView;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        // The content frame's first child is the root of getContentLayoutId's layout, so every
        // lookup below searches only inside it.
        rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        toolBar = rootView.findViewById(R.id.q_toolbar);
        titleView = rootView.findViewById(R.id.q_toolbar_title);
        View back = rootView.findViewById(R.id.q_toolbar_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        webView = rootView.findViewById(R.id.q_web_view);

        Intent intent = getIntent();
        url = intent.getStringExtra(Const.WEBVIEW_URL);
        // A missing mode extra reads as 0, which leaves the toolbar shown.
        if (intent.getIntExtra(Const.WEBVIEW_MODE, 0) == MODE_FULLSCREEN) {
            hideToolBar();
        }
        if (webView != null) {
            // Each wrapper registers itself on the manager's web view in its constructor, so no
            // reference is kept here; the request client serves H5 offline package files and the
            // chrome client relays the title to the toolbar.
            new WebClientWrapper(webView.getWebManager());
            new WebChromeClientWrapper(webView.getWebManager()).setWebChromeClientListener(new IWebChromeClientListener() {
                @Override
                public void onProgressChanged(int newProgress) {
                }

                @Override
                public void onTitleChanged(String title) {
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            });
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading here runs after any subclass onCreate, so its changes to the web view's settings
        // and clients are already in place; an empty or absent URL loads nothing.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected int getContentLayoutId() {
        return R.layout.q_activity_web;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public QWebView getWebView() {
        return webView;
    }

    /** The URL this page was opened with. */
    public String getUrl() {
        return url;
    }

    public void showToolBar() {
        if (toolBar != null) {
            toolBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideToolBar() {
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
    }

    /** The toolbar's back button: back in the page's history, else close. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.q_toolbar_back) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while the page has
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is taken out of the view tree first, so destroy runs on a view that is no
        // longer attached, and both happen before super.onDestroy.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
