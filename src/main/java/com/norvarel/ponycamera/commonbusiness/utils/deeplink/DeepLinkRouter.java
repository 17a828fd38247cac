package com.norvarel.ponycamera.commonbusiness.utils.deeplink;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.AppEnvironment;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkRouter {

    private static final String TAG;
    public static String KEY_DESTINATION;
    /**
     * Keys are lower-case hosts; open lower-cases the incoming host, so matching is
     * case-insensitive.
     */
    private static Map<String, PageSpec> routes;

    static {
        MethodBeat.i(1320);
        TAG = DeepLinkRouter.class.getSimpleName();
        KEY_DESTINATION = "_destination";
        // The table is created before registering. The four tab hosts share the MainActivity route
        // and differ only in the tab each PageSpec carries.
        routes = new HashMap<>();
        register("home", PageSpec.create("ponny://com.norvarel.ponycamera/app/MainActivity", "walk", false, new HomeStrategy()));
        register("my", PageSpec.create("ponny://com.norvarel.ponycamera/app/MainActivity", "mine", false, new HomeStrategy()));
        register("earn", PageSpec.create("ponny://com.norvarel.ponycamera/app/MainActivity", "earn", false, new HomeStrategy()));
        register("sport", PageSpec.create("ponny://com.norvarel.ponycamera/app/MainActivity", "sport", false, new HomeStrategy()));
        for (String webHost : DeepLinkConstants.webHosts) {
            register(webHost, PageSpec.create("ponny://com.norvarel.ponycamera/app/BaseWebActivity", false, new WebFallbackInterceptor()));
        }
        MethodBeat.o(1320);
    }

    /**
     * 处理跳转链接
     */
    public static void open(@NonNull Context context, String deeplink) {
        MethodBeat.i(1317);
        if (TextUtils.isEmpty(deeplink)) {
            Logger.log(TAG, "deep link is empty");
            MethodBeat.o(1317);
            return;
        }
        Uri deeplinkUri = Uri.parse(deeplink);
        if (deeplinkUri == null || !deeplinkUri.isHierarchical() || !"ponny".equals(deeplinkUri.getScheme())) {
            MethodBeat.o(1317);
            return;
        }
        String host = deeplinkUri.getHost();
        if (TextUtils.isEmpty(host)) {
            Logger.log(TAG, "deep link host is empty");
            MethodBeat.o(1317);
            return;
        }

        host = host.toLowerCase();

        PageSpec pageSpec = routes.get(host);
        if (pageSpec == null) {
            Logger.log(TAG, "deep link pageSpec is null");
            MethodBeat.o(1317);
            return;
        }
        DeepLinkInterceptor interceptor = pageSpec.getInterceptor();
        if (interceptor == null) {
            Logger.log(TAG, "deep link interceptor is null");
            MethodBeat.o(1317);
            return;
        }

        interceptor.intercept(context, host, deeplinkUri, pageSpec);

        MethodBeat.o(1317);
    }

    private static void register(String destination, PageSpec pageSpec) {
        MethodBeat.i(1318);
        // Duplicates throw only in debug builds, because isRegistered is false otherwise; in other
        // builds put silently replaces the earlier spec for that host.
        if (isRegistered(destination)) {
            IllegalArgumentException e = new IllegalArgumentException(String.format("%s %s", destination, "already exist"));
            MethodBeat.o(1318);
            throw e;
        }

        if (routes == null) {
            routes = new HashMap<>(32);
        }

        routes.put(destination, pageSpec);
        MethodBeat.o(1318);
    }

    private static boolean isRegistered(String destination) {
        MethodBeat.i(1319);
        boolean ret = AppEnvironment.getInstance().isDebug() && routes != null && routes.containsKey(destination);
        MethodBeat.o(1319);
        return ret;
    }

    /**
     * Web拦截器
     */
    private static class WebFallbackInterceptor implements DeepLinkInterceptor {
        @Override
        public void intercept(@NonNull Context context, @NonNull String destination, @NonNull Uri deepLink, @NonNull PageSpec pageSpec) {
            MethodBeat.i(1316);
            try {
                String url = deepLink.getQueryParameter("url");
                if (TextUtils.isEmpty(url)) {
                    MethodBeat.o(1316);
                    return;
                }
                // The case-insensitive http prefix test accepts both http and https; a URL with
                // any other scheme falls through and the link is dropped.
                if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https")) {
                    try {
                        String from = deepLink.getQueryParameter("from");
                        // from is appended whenever the parameter is present, even when it is
                        // empty; a null from keeps the URL unchanged.
                        String parsedUrl = from == null ? url : Uri.parse(url).buildUpon().appendQueryParameter("from", from).build().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_target_url", parsedUrl);
                        WebNavigator.open(context, parsedUrl);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    MethodBeat.o(1316);
                    return;
                }

                MethodBeat.o(1316);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            MethodBeat.o(1316);
        }
    }

    private static class HomeStrategy implements DeepLinkInterceptor {
        @Override
        public void intercept(@NonNull Context context, @NonNull String destination, @NonNull Uri deepLink, @NonNull PageSpec pageSpec) {
            MethodBeat.i(1315);
            Logger.log(TAG, "HomeStrategy work on " + destination);

            // Login is required if the link says need_login=1 or the route demands it; every route
            // registered here passes false, so only the query can turn login on.
            boolean isNeedLogin = ("1".equals(deepLink.getQueryParameter("need_login"))) || pageSpec.isLoginRequired();
            Bundle bundle = new Bundle();
            bundle.putBoolean("_login", isNeedLogin);

            String from = deepLink.getQueryParameter("from");
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("field_news_from", from);
            }

            if (pageSpec.getTab() != null) {
                bundle.putString("field_target_tab", pageSpec.getTab());
            }

            if (TextUtils.equals("home", destination)) {
                String tab = deepLink.getQueryParameter("tab");
                if (!TextUtils.isEmpty(tab)) {
                    bundle.putString("field_target_tab", tab);
                }
            }


            Router.build(pageSpec.getUrl())
                    .with(bundle)
                    .go(context);

            MethodBeat.o(1315);
        }
    }
}
