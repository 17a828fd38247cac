/*
 * Loads a URL or an HTML string into a given WebView and logs each load. loadData skips empty data
 * and takes the MIME type from the URL's extension. It passes the URL as the base URL, so relative
 * links in the data resolve against it, and uses the platform default charset.
 */
package com.norvarel.framework.web.pool;

import android.text.TextUtils;
import android.webkit.WebView;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.web.mime.MimeTypeMapper;
import com.norvarel.framework.web.mime.UrlExtensionParser;

import java.nio.charset.Charset;

public class WebViewLoader {

    public void loadUrl(WebView webView, String url) {
        Logger.debug("loadWithUrl:" + url);
        webView.loadUrl(url);
    }

    public void loadData(WebView webView, String url, String data) {
        if (TextUtils.isEmpty(data)) {
            Logger.debug("load data is null.");
            return;
        }

        String mimeType = MimeTypeMapper.getMimeType(UrlExtensionParser.getExtension(url));
        Logger.debug("loadWithData:" + url);
        webView.loadDataWithBaseURL(url, data, mimeType, Charset.defaultCharset().name(), "");
    }
}
