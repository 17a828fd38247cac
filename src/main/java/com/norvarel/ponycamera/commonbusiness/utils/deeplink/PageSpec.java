/*
 * Immutable description of one deep-link route: the target route URL, an optional tab, whether
 * login is forced, and the interceptor that handles it. Both constructors and the create factories
 * are package-private, so routes can only be built inside this package.
 */
package com.norvarel.ponycamera.commonbusiness.utils.deeplink;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class PageSpec {

    private final String url;
    private final String tab;
    private final boolean needLogin;
    private final DeepLinkInterceptor interceptor;

    /**
     * Leaves tab null; HomeStrategy checks for null before writing a target tab, and
     * WebFallbackInterceptor, used by the routes made this way, never reads the tab.
     */
    PageSpec(String url, boolean needLogin, DeepLinkInterceptor interceptor) {
        this(url, null, needLogin, interceptor);
    }

    PageSpec(String url, String tab, boolean needLogin, DeepLinkInterceptor interceptor) {
        this.url = url;
        this.tab = tab;
        this.needLogin = needLogin;
        this.interceptor = interceptor;
    }

    static PageSpec create(String url, boolean needLogin, DeepLinkInterceptor interceptor) {
        MethodBeat.i(1321);
        PageSpec pageSpec = new PageSpec(url, needLogin, interceptor);
        MethodBeat.o(1321);
        return pageSpec;
    }

    static PageSpec create(String url, String tab, boolean needLogin, DeepLinkInterceptor interceptor) {
        MethodBeat.i(1322);
        PageSpec pageSpec = new PageSpec(url, tab, needLogin, interceptor);
        MethodBeat.o(1322);
        return pageSpec;
    }

    public String getUrl() {
        return url;
    }

    public String getTab() {
        return tab;
    }

    public boolean isLoginRequired() {
        return needLogin;
    }

    public DeepLinkInterceptor getInterceptor() {
        return interceptor;
    }
}
