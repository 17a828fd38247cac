package com.norvarel.framework.web.mime;

import android.webkit.MimeTypeMap;

/**
 * The file extension of a URL's path, without query or fragment ("" when it has none).
 */
public class UrlExtensionParser {

    public static String getExtension(String url) {
        return url == null ? "" : MimeTypeMap.getFileExtensionFromUrl(url);
    }
}
