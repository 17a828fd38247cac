/*
 * Appends caller parameters and a fixed set of device, app and session query parameters to a URL,
 * ending with the login token as a fragment after '#'.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.Locale;

public class UrlBuilder {

    public static String buildUrl(Context context, String url, String[] params, String[] values) {
        MethodBeat.i(1241);
        // An empty or null URL is returned unchanged, with nothing appended.
        if (TextUtils.isEmpty(url)) {
            MethodBeat.o(1241);
            return url;
        }
        String uri = null;
        // A URL that already has a query gets '&', otherwise '?'. Example: "page" with params
        // {"a"} and values {"1"} becomes "page?a=1&v=...".
        if (url.contains("?")) {
            uri = url + "&";
        } else {
            uri = url + "?";
        }
        double[] loc = LocationUtils.getLocation(context);
        String addParams = "";
        if (params != null && params.length > 0) {
            // Names and values are joined as written, with no URL encoding, and values must be at
            // least as long as params. Each pair ends with '&' so the fixed list follows directly.
            for (int i = 0; i < params.length; i++) {
                addParams += params[i] + "=" + values[i] + "&";
            }
        }
        String paramsFormat = "v=%s&lat=%s&lon=%s&network=%s&dc=%s&dtu=%s&uuid=%s&vn=%s&brand=%s&t=%s#%s";
        // loc[0] and loc[1] fill lat and lon, and t is the current time in milliseconds. The token
        // goes after '#', so it is the URL fragment, not a query parameter.
        uri = uri + addParams + String.format(Locale.getDefault(),
                paramsFormat,
                SystemUtils.getVersionCode(),
                loc[0],
                loc[1],
                NetworkUtil.getNetworkType(context),
                DeviceCodeUtils.getDeviceCode(context),
                SystemUtils.getDtu(context),
                DeviceCodeUtils.getUuid(context),
                SystemUtils.getVersionName(),
                android.os.Build.BRAND,
                System.currentTimeMillis(),
                LoginHelper.getToken());
        MethodBeat.o(1241);
        return uri;
    }


}
