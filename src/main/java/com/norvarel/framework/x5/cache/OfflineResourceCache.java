/*
 * When the offline switch is on, this serves a WebView resource request from a file under the app
 * cache directory's h5_local_cache folder. loadOfflineResponse checks the switch first.
 * resolveCacheFile then maps the URL path onto that folder and reports whether the file exists.
 * createResponse opens the file as the response body, with a MIME type taken from the URL
 * extension. A failure at any step yields null, meaning no offline response.
 */
package com.norvarel.framework.x5.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import com.norvarel.framework.core.model.AppConfig;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 离线缓存框架
 */
public class OfflineResourceCache {

    /**
     * The whole path must end in one of these extensions, written in all lowercase or all
     * uppercase, so "/a/app.js" matches and "/a/app.Js" does not.
     */
    private static Pattern resourcePattern = Pattern.compile(".*(.html|.HTML|.css|.CSS|.js|.JS|.gif|.GIF|.png|.PNG|.jpg|.JPG|.webp|.WEBP|.svg|.SVG|.woff|.WOFF|.json|.JSON|.mp3|.MP3|.atlas|.ATLAS|.swf|.SWF|.ani|.ANI|.sk|.SK)$");

    public static WebResourceResponse loadOfflineResponse(Context context, String url) {
        if (!isOfflineEnabled()) {
            return null;
        }

        // second is true only when the path passed every check and the file exists; first can be
        // null when second is false.
        Pair<File, Boolean> fileStatus = resolveCacheFile(context, url);
        if (fileStatus.second) {
            WebResourceResponse response = createResponse(fileStatus.first, url);
            if (response != null)
                return response;
        }

        return null;
    }

    /**
     * 获取缓存目录，地址为app私有目录，一般这样 data/data/packageName/cache/h5_local_cache
     */
    private static Pair<File, Boolean> resolveCacheFile(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path == null) {
                return new Pair<>(null, false);
            }

            boolean matches = resourcePattern.matcher(path).matches();
            if (!matches) {
                return new Pair<>(null, false);
            }

            // The URL path is appended as is, so "/static/app.js" maps to
            // <cache>/h5_local_cache/static/app.js.
            String baseDir = context.getCacheDir() + File.separator + "h5_local_cache";
            String cachePath = baseDir + path;
            File file = new File(cachePath);

            // Canonical paths resolve "..", so a path such as "/../shared_prefs/x.json" lands
            // outside the base and is refused. The trailing separator stops a sibling folder such
            // as "h5_local_cache2" from passing the prefix test.
            String basePath = new File(baseDir).getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return new Pair<>(null, false);
            }

            return new Pair<>(file, file.exists());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair<>(null, false);
    }

    /**
     * 离线缓存默认关闭
     */
    public static boolean isOfflineEnabled() {
        // The default of 0 applies when the key is absent, so the feature stays off unless the
        // value is exactly 1.
        return AppConfig.getValue("sp_key_h5_offline_switch", 0) == 1;
    }

    private static WebResourceResponse createResponse(File file, String url) {
        WebResourceResponse response = null;
        try {
            // The stream is not closed here, because it becomes the response body.
            FileInputStream fis = new FileInputStream(file);
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            // For an unknown extension this gives null, and the response is still built.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            response = new WebResourceResponse(type, "utf-8", fis);

            // setResponseHeaders is only called on API 21 and above. The header allows caching for
            // 3 * 60 * 60 = 10800 seconds.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cache-Control", "public,max-age=" + 3 * 60 * 60); // 缓存 3 小时

                response.setResponseHeaders(headers);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }


}
