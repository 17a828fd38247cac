/*
 * Answers web view requests from files stored under the app cache directory's h5_local_cache
 * folder, but only while the AppConfig offline switch equals 1. The URL path must end in a listed
 * static-file extension and is appended to that folder. The resulting file must resolve inside the
 * folder and exist, and is then streamed back with a MIME type taken from its extension. Any
 * failure yields null so the web view fetches normally.
 */
package com.norvarel.framework.web.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.norvarel.framework.core.model.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfflineCache {
    /**
     * Matched against the URL path only, not its query; case variants are listed only as all-lower
     * or all-upper, so a path ending in ".Js" is rejected.
     */
    private static Pattern extensionPattern = Pattern.compile(".*(.html|.HTML|.css|.CSS|.js|.JS|.gif|.GIF|.png|.PNG|.jpg|.JPG|.webp|.WEBP|.svg|.SVG|.woff|.WOFF|.json|.JSON|.mp3|.MP3|.atlas|.ATLAS|.swf|.SWF|.ani|.ANI|.sk|.SK)$");

    public static WebResourceResponse getOfflineResponse(Context context, String url) {
        if (!isOfflineEnabled()) {
            return null;
        }
        Pair<File, Boolean> result = resolveLocalFile(context, url);
        // When second is false, first may be null, so the file is used only after this check.
        if (result.second) {
            WebResourceResponse response = buildResponse(result.first, url);
            if (response != null) {
                return response;
            }
        }
        return null;
    }

    //替换离线包的路径
    private static Pair<File, Boolean> resolveLocalFile(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path == null) {
                return new Pair<>(null, false);
            }
            Matcher matcher = extensionPattern.matcher(path);
            if (!matcher.matches()) {
                return new Pair<>(null, false);
            }
            String localPath = context.getCacheDir() + File.separator + "h5_local_cache" + path;
            File file = new File(localPath);
            File baseDir = new File(context.getCacheDir(), "h5_local_cache");
            // Canonical paths resolve ".." segments, so a path such as "/../x" that lands outside
            // the folder is refused; the added separator also rejects sibling folders whose names
            // only start with h5_local_cache.
            if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                return new Pair<>(null, false);
            }
            return new Pair<>(file, file.exists());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(null, false);
    }

    public static boolean isOfflineEnabled() {
        return AppConfig.getValue("sp_key_h5_offline_switch", 0) == 1;
    }


    private static WebResourceResponse buildResponse(File file, String url) {
        WebResourceResponse response = null;
        try {
            FileInputStream stream = new FileInputStream(file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // An extension with no known MIME type gives null here, which is passed into the
            // response unchanged.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            response = new WebResourceResponse(mimeType, "utf-8", stream);
            // Response headers can only be set from Lollipop on; the header lets the web view
            // reuse the file for 10800 seconds, that is three hours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cache-Control", "public,max-age=10800");
                response.setResponseHeaders(headers);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

}
