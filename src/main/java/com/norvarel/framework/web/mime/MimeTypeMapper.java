package com.norvarel.framework.web.mime;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file extension; text/html when the extension is empty or unknown.
 */
public class MimeTypeMapper {

    public static String getMimeType(String extension) {
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "text/html" : type;
    }
}
