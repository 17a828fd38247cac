/*
 * Shows a web page inside the QWebViewActivity base and swaps between the web content and an error
 * panel when a main-frame load fails. onCreate reads two intent extras, finds the views and
 * installs a WebViewClient whose callbacks use those views. A tap on the error panel reloads the
 * page. Lifecycle changes, permission results and an intercepted back key are passed to the page
 * through callHandler under the names "pageAction", "onPermissionsResult" and "quit".
 */
package com.norvarel.ponycamera.commonbusiness;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.web.qruntime.wrapper.WebClientWrapper;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Map;

@Route("/app/WebViewActivity")
public class WebViewActivity extends QWebViewActivity {

    private static final String className;

    /**
     * The error panel. Load errors make it visible, and onPageStarted hides it again.
     */
    private RelativeLayout networkErrorView;

    private LinearLayout webViewContainer;
    private ImageView errorImage;
    private TextView errorTips;
    /**
     * Comes from the "intercept_key_back" extra, default false. When true, onKeyDown sends the
     * back key to the page instead of the default handling.
     */
    private boolean interceptBackKey;
    private long lastResumeTime;
    /**
     * Comes from the "show_tool_bar" extra. updateToolBarState restores this choice at each page
     * start, after an error has forced the toolbar on.
     */
    private boolean toolBarVisible;

    static {
        MethodBeat.i(566);
        className = WebViewActivity.class.getName();
        MethodBeat.o(566);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(555);
        super.onCreate(savedInstanceState);

        networkErrorView = (RelativeLayout) findViewById( R.id.ll_network_err_view );
        webViewContainer = (LinearLayout) findViewById( R.id.ll_webview );
        errorImage = (ImageView) findViewById( R.id.iv_err_img );
        errorTips = (TextView) findViewById( R.id.tv_error_tips );
        interceptBackKey = getIntent().getBooleanExtra( "intercept_key_back", false );
        toolBarVisible = getIntent().getBooleanExtra( "show_tool_bar", false );
        // The views must be found before setupWebViewClient, because the client's callbacks use
        // them as soon as a page loads.
        updateToolBarState();
        setupWebViewClient();
        MethodBeat.o(555);
    }

    private void updateToolBarState() {
        MethodBeat.i(556);
        if (toolBarVisible) {
            showToolBar();
        } else {
            hideToolBar();
        }
        MethodBeat.o(556);
    }

    private void setupWebViewClient() {
        MethodBeat.i(557);
        // Tapping the error panel goes through WebViewClickAdapter to onRetryClick, which reloads
        // the page.
        networkErrorView.setOnClickListener( new WebViewClickAdapter( this ) );

        getWebView().setWebViewClient(new WebClientWrapper() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MethodBeat.i(550);
                super.onPageStarted(view, url, favicon);
                // Resets the toolbar and shows the content again on each page start, so a reload
                // after an error clears the error panel.
                updateToolBarState();
                webViewContainer.setVisibility( View.VISIBLE );
                networkErrorView.setVisibility( View.INVISIBLE );
                MethodBeat.o(550);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MethodBeat.i(551);
                super.onReceivedError(view, errorCode, description, failingUrl);
                //安卓6.0及以上不做处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MethodBeat.o(551);
                    return;
                }

                showToolBar();
                webViewContainer.setVisibility( View.INVISIBLE );
                networkErrorView.setVisibility( View.VISIBLE );

                // With no connection the network-error image and text are shown whatever the error
                // code. With a connection, code 404 shows the not-found image.
                if (!NetworkUtil.isNetworkConnected( WebViewActivity.this )) {
                    errorImage.setImageDrawable( getResources().getDrawable( R.mipmap.ic_network_error ) );
                    errorTips.setText( R.string.string_network_error );
                } else if (404 == errorCode) {
                    errorImage.setImageDrawable( getResources().getDrawable( R.mipmap.ic_webview_page_notfound ) );
                    errorTips.setText( R.string.string_page_not_found );
                } else {
                    // Any other error with a connection puts the web content back and hides the
                    // panel, while the toolbar stays shown.
                    webViewContainer.setVisibility( View.VISIBLE );
                    networkErrorView.setVisibility( View.INVISIBLE );
                }
                MethodBeat.o(551);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                MethodBeat.i(552);
                super.onReceivedError(view, request, error);
                // Failed subresources such as images or scripts are ignored; only a failed
                // main-frame load shows the error panel.
                if (!request.isForMainFrame()) {
                    MethodBeat.o(552);
                    return;
                }
                showToolBar();
                webViewContainer.setVisibility( View.INVISIBLE );
                networkErrorView.setVisibility( View.VISIBLE );
                if (!NetworkUtil.isNetworkConnected( WebViewActivity.this )) {
                    errorImage.setImageDrawable( getResources().getDrawable( R.mipmap.ic_network_error ) );
                    errorTips.setText( R.string.string_network_error );
                } else if (404 == error.getErrorCode()) {
                    errorImage.setImageDrawable( getResources().getDrawable( R.mipmap.ic_webview_page_notfound ) );
                    errorTips.setText( R.string.string_page_not_found );
                } else {
                    webViewContainer.setVisibility( View.VISIBLE );
                    networkErrorView.setVisibility( View.INVISIBLE );
                }
                MethodBeat.o(552);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                MethodBeat.i(553);
                super.onPageFinished(view, url);
                Logger.log( "TAG", "======>onPageFinished" );
                MethodBeat.o(553);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                MethodBeat.i(554);
                Logger.log( "TAG", "======>onPageFinished" );
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Returning true stops the WebView from loading the URL itself. That happens when
                // getUrl() is non-empty and the view has no hit-test result; otherwise the base
                // class decides.
                if (!TextUtils.isEmpty( getUrl() ) && null == hitTestResult) {
                    MethodBeat.o(554);
                    return true;
                }
                boolean handled = super.shouldOverrideUrlLoading( view, request );
                MethodBeat.o(554);
                return handled;
            }
        });
        MethodBeat.o(557);
    }

    final void onRetryClick(View v) {
        MethodBeat.i(563);
        // Repeated fast taps are dropped, so a burst of taps gives only one reload.
        if (!ClickUtil.isFastDoubleClick()) {
            getWebView().reload();
        }
        MethodBeat.o(563);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(558);
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        if (getWebView() != null) {
            // Tells the page it is in front again with "back"; onPause sends "leave". Both calls
            // check for a WebView first.
            getWebView().callHandler( "pageAction", new String[]{"back"} );
        }
        MethodBeat.o(558);
    }

    @Override
    protected void onPause() {
        MethodBeat.i(559);
        super.onPause();
        if (getWebView() != null) {
            getWebView().callHandler( "pageAction", new String[]{"leave"} );
        }
        MethodBeat.o(559);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MethodBeat.i(560);
        Map<String, Boolean> result = new HashMap<>();
        // An empty result array, as when the request is interrupted, sends the page an empty JSON
        // object.
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                // A toast is shown for each denied permission, so two denials give two toasts. The
                // map stores false for a denied permission and true for any other result.
                if (grantResults[ i ] == PackageManager.PERMISSION_DENIED) {
                    MsgUtils.showToast( BaseApplication.getInstance(), "权限被拒绝了" );
                    result.put( permissions[ i ], false );
                } else {
                    result.put( permissions[ i ], true );
                }
            }
        }
        if (getWebView() != null) {
            getWebView().callHandler( "onPermissionsResult", new String[]{JSONUtils.toJSON( result )} );
        }
        MethodBeat.o(560);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(561);
        super.onClick( v );
        MethodBeat.o(561);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MethodBeat.i(562);
        try {
            // When the extra is set, the page gets "quit" and the back key is consumed, so the
            // activity does not close on its own.
            if (interceptBackKey && keyCode == KeyEvent.KEYCODE_BACK) {
                getWebView().callHandler( "quit", new String[0] );
                MethodBeat.o(562);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean handled = super.onKeyDown( keyCode, event );
        MethodBeat.o(562);
        return handled;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }
}
