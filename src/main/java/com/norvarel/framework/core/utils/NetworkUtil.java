/*
 * Reads the active network from ConnectivityManager on every call and classifies it;
 * getNetworkType builds on isNetworkConnected and isWifi, each of which queries the service again.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvarel.framework.core.network.NetworkType;

/** The device's active network: connected or not, Wi-Fi or mobile. */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network are treated alike: every check then reports false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is still connecting counts as neither Wi-Fi nor mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** One of the NetworkType names, as sent in request parameters. */
    public static String getNetworkType(Context context) {
        if (!isNetworkConnected(context)) {
            return NetworkType.NETWORK_NO;
        }
        // Any connected network that is not Wi-Fi is reported as mobile, whatever its actual type.
        return isWifi(context) ? NetworkType.NETWORK_WIFI : NetworkType.NETWORK_MOBILE;
    }
}
