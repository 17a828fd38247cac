package com.norvarel.ponycamera.commonbusiness.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.ponycamera.commonbusiness.base.BaseWebActivity;
import com.norvarel.ponycamera.commonbusiness.utils.deeplink.DeepLinkRouter;
import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.QApp;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class WebNavigator {

    public static boolean isTokenRequired(String url) {
        MethodBeat.i(1309);
        if (TextUtils.isEmpty(url)) {
            MethodBeat.o(1309);
            return true;
        }
        String notokenDomains = PreferenceUtils.getString("walk_notoken_domains", "");
        boolean isShouldNotIncludeToken = false;
        if (!TextUtils.isEmpty(notokenDomains)) {
            List<String> notokenList = JSONUtils.parseList(notokenDomains, String.class);
            for (String notokenUrl : notokenList) {
                if (!TextUtils.isEmpty(notokenUrl) && url.contains(notokenUrl)) {
                    isShouldNotIncludeToken = true;
                    break;
                }
            }
        }
        boolean isNeedToken = true;
        if (isShouldNotIncludeToken) {
            isNeedToken = false;
        }
        MethodBeat.o(1309);
        return isNeedToken;
    }

    public static boolean isFullscreen(String url) {
        MethodBeat.i(1310);
        if (TextUtils.isEmpty(url)) {
            MethodBeat.o(1310);
            return false;
        }
        String uploadBackUrls = PreferenceUtils.getString("walk_fullscreen_urls", "");
        boolean isFullscreenUrl = false;
        if (!TextUtils.isEmpty(uploadBackUrls)) {
            List<String> list = JSONUtils.parseList(uploadBackUrls, String.class);
            for (String s : list) {
                // Matching is exact string equality, unlike the substring test in isTokenRequired,
                // so a listed URL with one extra query parameter no longer counts as fullscreen.
                if (!TextUtils.isEmpty(s) && s.equals(url)) {
                    isFullscreenUrl = true;
                    break;
                }
            }
        }
        MethodBeat.o(1310);
        return isFullscreenUrl;
    }

    public static void open(Context context, String originalUrl) {
        MethodBeat.i(1311);
        // The fullscreen lookup uses the original URL, so it is compared against the list before
        // any UrlBuilder rewriting.
        boolean isFullscreen = isFullscreen(originalUrl);
        String finalWebUrl = isTokenRequired(originalUrl) ? UrlBuilder.buildUrl(context, originalUrl, null, null) : originalUrl;
        dispatch(context, finalWebUrl, isFullscreen);
        MethodBeat.o(1311);
    }


    private static void dispatch(Context context, String finalUrl, boolean isFullscreen) {
        MethodBeat.i(1312);
        if (!TextUtils.isEmpty(finalUrl)) {
            if (finalUrl.startsWith("ponny://")) {
                DeepLinkRouter.open(context, finalUrl);
            } else {
                ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                options.url = finalUrl;
                if (isFullscreen) {
                    // Only fullscreen URLs set mode 2; otherwise mode stays as the new
                    // WebViewOptions holds it.
                    options.mode = 2;
                }
                startWebActivity(context, options);
            }
        }
        MethodBeat.o(1312);
    }

    public static void startWebActivity(Context ctx, ApiRequest.WebViewOptions options) {
        MethodBeat.i(1313);
        String targetUrl = options.url;
        int mode = options.mode;
        Intent intent;
        if (options.engine == 2) {//x5内核
            intent = new Intent(ctx, QApp.getX5WebViewActivity());
        } else {
            intent = new Intent(ctx, BaseWebActivity.class);
        }
        // NEW_TASK is needed because ctx may be a non-Activity context, and Android will not start
        // an activity from one without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Const.WEBVIEW_URL, targetUrl);

        intent.putExtra(Const.WEBVIEW_MODE, mode);
        ctx.startActivity(intent);
        MethodBeat.o(1313);
    }
}
