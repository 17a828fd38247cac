/*
 * Static facade over the IH5CacheProvider service that answers config questions, with fixed
 * defaults when no provider is available. The provider is looked up lazily and cached. While the
 * lookup fails or yields null, each call tries again.
 */
package com.norvarel.open.webcache.utils;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.webcache.IH5CacheProvider;

public class H5CacheUtils {


    private static IH5CacheProvider sInstance;

    /**
     * A Throwable from ServiceManager is swallowed, so callers get null instead of an exception.
     */
    private static IH5CacheProvider getH5CacheProvider() {
        if (sInstance != null) {
            return sInstance;
        }
        try {
            sInstance = ServiceManager.get(IH5CacheProvider.class);
        } catch (Throwable ignored) {
        }
        return sInstance;
    }

    /**
     * True only when the provider reports enabled and also has a non-empty platform id; a missing
     * provider gives false.
     */
    public static boolean isEnable() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider != null && provider.isEnable()
                && !TextUtils.isEmpty(provider.getPlatformId())) {
            return true;
        }
        return false;
    }

    public static String getPlatformId() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider == null) {
            return "";
        }
        return provider.getPlatformId();
    }

    /**
     * Returns the same value as getPlatformId.
     */
    @Deprecated
    public static String getAppId() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider == null) {
            return "";
        }
        return provider.getPlatformId();
    }

    public static boolean isDebug() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider == null) {
            return false;
        }
        return provider.isDebug();
    }

    public static boolean isDelayReport() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider == null) {
            return false;
        }
        return provider.isDelayReport();
    }

    /**
     * Falls back to 100 when no provider exists, unlike the other getters, which fall back to
     * empty or false.
     */
    public static int getReportPercent() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider == null) {
            return 100;
        }
        return provider.getReportPercent();
    }

    public static String getMemberId() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider == null) {
            return "";
        }
        return provider.getMemberId();
    }

    public static boolean isInside() {
        IH5CacheProvider provider = getH5CacheProvider();
        if (provider == null) {
            return false;
        }
        return provider.isInside();
    }



}
