package com.norvarel.open.qbase.videoplayer.utils;

import android.net.Uri;
import android.text.TextUtils;

public class CommonUriUtils {
    public CommonUriUtils() {
    }


    public static Uri buildRemoteUri(String pathFromUri) {
        return Uri.parse("common://remote?path=" + Uri.encode(pathFromUri));
    }

    public static Uri buildLocalUri(String pathFromUri) {
        return Uri.parse("common://local?path=" + Uri.encode(pathFromUri));
    }

    /**
     * Returns "" for a null URI, another scheme, another host, or a missing or empty path
     * parameter. Both hosts return the decoded path the same way, so callers cannot tell the host
     * from the result.
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return "";
        } else {
            String result = "";
            if (TextUtils.equals(uri.getScheme(), "common")) {
                String host = uri.getHost();
                String pathFromUri;
                if (TextUtils.equals("remote", host)) {
                    pathFromUri = uri.getQueryParameter("path");
                    result = TextUtils.isEmpty(pathFromUri) ? "" : pathFromUri;
                } else if (TextUtils.equals("local", host)) {
                    pathFromUri = uri.getQueryParameter("path");
                    if (!TextUtils.isEmpty(pathFromUri)) {
                        result = pathFromUri;
                    }
                }
            }

            return result;
        }
    }
}
