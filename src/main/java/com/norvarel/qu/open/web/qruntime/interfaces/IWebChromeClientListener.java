package com.norvarel.qu.open.web.qruntime.interfaces;

/**
 * Page progress and title relayed by WebChromeClientWrapper.
 */
public interface IWebChromeClientListener {

    void onProgressChanged(int newProgress);

    void onTitleChanged(String title);
}
