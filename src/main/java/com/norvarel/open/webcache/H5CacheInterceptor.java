/*
 * Serves web page resources from files saved on disk so a WebView can skip the network. intercept
 * and interceptX5 differ only in the response type they build. Each skips URLs that the version
 * settings report as lost, asks checkOfflineValid for a file and whether it exists, and wraps an
 * existing file in a response. A null result means the request was not handled here, so the
 * caller's normal loading should go on. checkValid answers the same question for the directory
 * that holds a URL's file.
 */
package com.norvarel.open.webcache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.norvarel.open.webcache.core.H5CacheVersionSettings;
import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.framework.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class H5CacheInterceptor {
    private static final String TAG = H5CacheInterceptor.class.getSimpleName();

    public static WebResourceResponse intercept(Context context, String url) {
        WebResourceResponse response = null;
        // The lost check runs only once the version settings are initialized; before that, every
        // URL goes on to the file lookup.
        if (H5CacheVersionSettings.isInitialized() && H5CacheVersionSettings.get().isLost(url)) {
            return null;
        } else {
            Pair<File, Boolean> pair = H5CacheInterceptor.checkOfflineValid(context, url);
            Logger.log(TAG, "intercept url = " + url + " checkOfflineValid = " + pair.second);
            // second is true only when exists() returned true, so first is a non-null file
            // whenever a response is built.
            if (pair.second) {
                response = H5CacheInterceptor.getOfflineResponse(pair.first, url);
                if (response != null) {
                    return response;
                }
            }

        }

        return response;
    }

    public static com.tencent.smtt.export.external.interfaces.WebResourceResponse interceptX5(Context context, String url) {
        com.tencent.smtt.export.external.interfaces.WebResourceResponse response = null;
        if (H5CacheVersionSettings.isInitialized() && H5CacheVersionSettings.get().isLost(url)) {
            return null;
        } else {
            Pair<File, Boolean> pair = H5CacheInterceptor.checkOfflineValid(context, url);
            Logger.log(TAG, "intercept url = " + url + " checkOfflineValid = " + pair.second);
            if (pair.second) {
                response = H5CacheInterceptor.getX5OfflineResponse(pair.first, url);
                if (response != null) {
                    return response;
                }
            }
        }
        return response;
    }

    /**
     * Maps host plus path, with no scheme, query or fragment, to a save path: host h with path
     * /x/y.js uses the key h/x/y.js. The inside copy uses the same key prefixed with "inside" and
     * the file separator. It is considered only when the main file is missing and the config's
     * inside flag is set.
     */
    public static Pair<File, Boolean> checkOfflineValid(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            // Rejects URLs without a host or path, and any whose key has a .. segment that could
            // climb out of the cache directory.
            if (host == null || path == null || hasParentSegment(host + path)) {
                return new Pair<>(null, false);
            }
            String savePath = H5CacheManager.getSavePath(context, host + path);
            File tmpfile = new File(savePath);
            boolean isInside = H5CacheManager.get().getH5CacheConfig().isInside();
            if (!tmpfile.exists() & isInside) {
                if (H5CacheManager.isInitialized() && H5CacheVersionSettings.isInitialized()) {
                    OfflineItem item = H5CacheVersionSettings.get().getModule(url);
                    // A module entry for the URL overrides the config-wide inside flag, so a
                    // module can opt out even when the config opts in.
                    if (item != null) {
                        isInside = item.isInside();
                    }
                    if (isInside) {
                        File insideFile = new File(H5CacheManager.getSavePath(context, "inside" + File.separator + host + path));
                        // Returns the inside file even when it is missing, paired with false,
                        // rather than falling back to the main file.
                        return new Pair<>(insideFile, insideFile.exists());
                    }
                }
            }
            return new Pair<>(tmpfile, tmpfile.exists());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(null, false);
    }


    /**
     * Checks the directory of the URL's file: host h with path /x/y.js checks h/x. Returns true
     * when that path is an existing directory whose listing succeeds, even if it is empty.
     */
    public static boolean checkValid(Context context, String url) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getHost() + uri.getPath();
            path = path.substring(0, path.lastIndexOf("/"));
            if (path != null && !hasParentSegment(path)) {
                String savePath = H5CacheManager.getSavePath(context, path);
                File tmpfile = new File(savePath);
                if (tmpfile.exists() && tmpfile.isDirectory()) {
                    result = (tmpfile.list() != null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;

    }

    private static boolean hasParentSegment(String relativePath) {
        // Splits on both forward and back slashes and matches whole segments only, so h/a/../b is
        // rejected while h/a..b passes.
        for (String segment : relativePath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private static WebResourceResponse getOfflineResponse(File file, String url) {
        WebResourceResponse response = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            String fileExt = MimeTypeMap.getFileExtensionFromUrl(url);
            // The MIME type comes from the URL's extension and is null for an unknown one; the
            // body is always declared as utf-8.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
            response = new WebResourceResponse(mimeType, "utf-8", inputStream);
            // Headers can only be set from API 21 on. max-age=0 stops the response being reused
            // without revalidation, the wildcard origin lets cross-origin pages read it, and
            // Load-Type marks it as served offline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> responseHeaders = new HashMap<>();
                responseHeaders.put("Cache-Control", "public,max-age=0");
                responseHeaders.put("Access-Control-Allow-Origin", "*");
                responseHeaders.put("Load-Type", "offline");
                response.setResponseHeaders(responseHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null on any failure, such as a file removed after the existence check,
            // makes intercept return null so normal loading proceeds.
            response = null;
        }
        return response;
    }

    private static com.tencent.smtt.export.external.interfaces.WebResourceResponse getX5OfflineResponse(File file, String url) {
        com.tencent.smtt.export.external.interfaces.WebResourceResponse response = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            String fileExt = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
            response = new com.tencent.smtt.export.external.interfaces.WebResourceResponse(mimeType, "utf-8", inputStream);
            // Applies the same version gate and headers as the platform response, on the X5
            // response type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> responseHeaders = new HashMap<>();
                responseHeaders.put("Cache-Control", "public,max-age=0");
                responseHeaders.put("Access-Control-Allow-Origin", "*");
                responseHeaders.put("Load-Type", "offline");
                response.setResponseHeaders(responseHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }
}
