/*
 * Maps a URL to the lowercased SecurityUtils.md5 of its lowercased host, port and path, memoizing
 * digests in a static map so repeat lookups skip hashing.
 */
package com.norvarel.framework.web.support;

import android.net.Uri;

import com.norvarel.framework.core.security.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlCacheKey {
    private static Map<String, String> urlCache = new HashMap<>();

    public static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost() + (uri.getPort() == 80 ? "" : ("" + uri.getPort())) + uri.getPath();
    }

    public static String getUrlDigest(String url) {
        String key = normalizeUrl(url).toLowerCase();
        String digest;
        if (urlCache.containsKey(key)) {
            digest = urlCache.get(key);
        } else {
            digest = SecurityUtils.md5(key).toLowerCase();
            urlCache.put(key, digest);
        }
        return digest;
    }
}
