/*
 * Rebuilds a page from a locally cached template file. For an allowed URL whose body contains the
 * marker, fillTemplate cuts the title and section content out of the body, reads the template from
 * the cache directory, substitutes both placeholders and stores a "fromcache=1" variant of the URL
 * in currentUrl. Any missing piece or exception returns the original body unchanged. isAllowedUrl
 * and getCacheDir are static and read static configuration fields, and getCurrentUrl reflects the
 * most recent fillTemplate call.
 */
package com.norvarel.framework.web.support;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.log.Stopwatch;
import com.norvarel.framework.web.cache.model.OfflineCachePaths;
import com.norvarel.framework.web.pool.WebPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 页面模板缓存的读取和注入
 */
public class TemplateInjector {

    public static final String cacheDirName = OfflineCachePaths.articleDirName;
    public static final String cacheFileName = OfflineCachePaths.templateZipName;
    /**
     * Host to match; while empty, isAllowedUrl returns false and no page is rebuilt.
     */
    private static String allowedHost;
    /**
     * Text a body must contain before injection is attempted.
     */
    private static String templateMarker;
    /**
     * When non-empty, used as the cache directory instead of the app files directory.
     */
    private static String cacheDirOverride;
    private String currentUrl;
    private Stopwatch stopwatch = new Stopwatch();
    /**
     * When non-null, told about a cache hit after a successful injection.
     */
    private WebPool pool;

    /**
     * 将url的body替换为template
     *
     * @param url  页面地址
     * @param body 页面内容
     * @return 注入模板后的页面内容；无法注入时返回原内容，内容为空时返回null
     */
    public String fillTemplate(String url, String body) {
        // Set before any check, so getCurrentUrl reports the plain URL whenever injection does not
        // happen.
        currentUrl = url;
        stopwatch.mark("<<<templateData");
        // An empty body is the only case that returns null.
        if (!TextUtils.isEmpty(body)) {
            if (isAllowedUrl(url)) {
                if (body.contains(templateMarker)) {
                    InputStream templateStream = null;
                    BufferedReader buffReader = null;
                    try {
                        String title;
                        String content;
                        Logger.debug("templateData get title and content.");
                        // Takes everything from "<title>" through "</title>" inclusive.
                        title = extractBetween(body, "<title>", null, "</title>");
                        // Takes everything from "<section" through the first "</script>" at or
                        // after "</section>".
                        content = extractBetween(body, "<section", "</section>", "</script>");
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                            return body;
                        }

                        Application context = App.get();
                        if (null == context) {
                            return body;
                        }

                        String cachePath = getCacheDir(context);
                        File file = new File(cachePath, cacheFileName);
                        // A missing template file throws here; the catch below then leads to
                        // returning the original body.
                        templateStream = new FileInputStream(file);
                        buffReader = new BufferedReader(new InputStreamReader(templateStream));
                        StringBuilder resultSB = new StringBuilder();
                        String line = null;
                        // readLine drops line breaks, so each one is put back.
                        while ((line = buffReader.readLine()) != null) {
                            resultSB.append(line).append('\n');
                        }

                        String templateData = resultSB.toString();
                        if (TextUtils.isEmpty(templateData)) {
                            Logger.debug("template is valid.");
                            return body;
                        }

                        Logger.debug("templateData replace title and content.");
                        // The title placeholder is replaced at its first occurrence, the content
                        // placeholder at its last.
                        int titleIndex = templateData.indexOf("${TITLE_K_D}");
                        resultSB.replace(titleIndex, titleIndex + "${TITLE_K_D}".length(), title);
                        // The index is taken from the updated builder because the title
                        // replacement has shifted later positions.
                        int contentIndex = resultSB.toString().lastIndexOf("${CONTENT}");
                        resultSB.replace(contentIndex, contentIndex + "${CONTENT}".length(), content);

                        stopwatch.reset();
                        if (null != pool) {
                            pool.setCacheHit(true);
                        }

                        if (url.indexOf("?") > 0) {
                            currentUrl = url + "&fromcache=1";
                        } else {
                            currentUrl = url + "?fromcache=1";
                        }
                        return resultSB.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.debug(e.getMessage());
                    } finally {
                        try {
                            if (null != buffReader) {
                                buffReader.close();
                            }

                            if (null != templateStream) {
                                templateStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return body;
    }

    /**
     * Returns the text from startStr through the first tagName at or after endStr's position (or
     * startStr's when endStr is empty), tag included; null if any marker is missing. E.g.
     * "<section a>x</section><script>y</script>" with "<section", "</section>" and "</script>"
     * returns the whole string.
     */
    private String extractBetween(String input, String startStr, String endStr, String tagName) {
        int finalLoc;
        int startLoc = input.indexOf(startStr);
        if (startLoc < 0) {
            return null;
        }
        if (!TextUtils.isEmpty(endStr)) {
            int endLoc = input.indexOf(endStr, startLoc);
            if (endLoc < 0) {
                return null;
            }
            finalLoc = endLoc;
        } else {
            finalLoc = startLoc;
        }
        int loc = input.indexOf(tagName, Math.max(finalLoc, startLoc));
        if (loc < 0) {
            return null;
        }
        return input.substring(startLoc, loc + tagName.length());
    }

    /**
     * Accepts only http and https URLs whose host equals allowedHost or is a subdomain, ignoring
     * case; with "example.com", "m.example.com" passes but "badexample.com" fails because the
     * suffix includes the dot.
     */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(allowedHost)) {
            return false;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        String expected = allowedHost.toLowerCase();
        return host.equals(expected) || host.endsWith("." + expected);
    }

    /**
     * Returns an empty string when the cache directory does not exist or lookup fails.
     */
    public static String getCacheDir(Context context) {
        if (!TextUtils.isEmpty(cacheDirOverride)) {
            return cacheDirOverride;
        }
        try {
            File file = context.getFilesDir();
            final File dir = new File(file, cacheDirName);
            return dir.exists() ? dir.toString() : "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
