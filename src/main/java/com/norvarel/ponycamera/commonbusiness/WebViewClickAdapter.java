/*
 * Click listener that passes every click on its view to WebViewActivity.onRetryClick, which
 * reloads the page unless taps come too fast.
 */
package com.norvarel.ponycamera.commonbusiness;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class WebViewClickAdapter implements View.OnClickListener {

    private final WebViewActivity webViewActivity;

    WebViewClickAdapter(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1533);
        webViewActivity.onRetryClick(v);
        MethodBeat.o(1533);
    }
}
