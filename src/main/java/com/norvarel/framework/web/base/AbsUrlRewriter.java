/*
 * Default rewriter that answers Nothing for every URL, so WebView loads it normally.
 */
package com.norvarel.framework.web.base;

public class AbsUrlRewriter {
    public enum LoadingStatus {
        Open, Self, Nothing
    }

    public LoadingStatus resolveLoadingStatus(String url) {
        return LoadingStatus.Nothing;
    }
}
