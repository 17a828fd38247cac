/*
 * Rebuilds an article page from a local template. It handles http(s) URLs containing allowedHost
 * whose body contains contentMarker: it cuts the title element and the section-to-script block out
 * of the body, reads template.html, and puts them in place of ${TITLE_K_D} and ${CONTENT}. A
 * failure at any step returns the original body, and an empty body returns null. The template path
 * is computed once and kept in a static field shared by all instances.
 */
package com.norvarel.framework.web.support;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.log.Stopwatch;
import com.norvarel.framework.web.cache.model.OfflineCachePaths;
import com.norvarel.framework.web.pool.LoadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TemplateRenderer {

    private static String templateFilePath;
    private static String contentMarker;

    private static String allowedHost;
    private String currentUrl;

    private Stopwatch stopwatch = new Stopwatch();
    private LoadListener loadListener;

    /**
     * currentUrl is set to url at the start and gets the fromcache parameter only when rendering
     * succeeds; the listener is also notified only in that case.
     */
    public String renderTemplate(String url, String htmlBody) {

        currentUrl = url;
        stopwatch.mark("<<<templateData");
        String result;
        if (TextUtils.isEmpty(htmlBody)) {
            return null;
        }
        if (!isAllowedHost(url) || !htmlBody.contains(contentMarker)) {
            return htmlBody;
        }

        FileInputStream templateStream = null;
        BufferedReader reader = null;
        try {
            Logger.debug("templateData get title and content.");
            // From the first "<title>" through the following "</title>", tags included.
            String title = extractBetween(htmlBody, "<title>", null, "</title>");
            // From the first "<section" to the first "</script>" at or after the first
            // "</section>". Example: "<section>A</section><script>x</script>" is taken whole.
            String content = extractBetween(htmlBody, "<section", "</section>", "</script>");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                return htmlBody;
            }
            StringBuilder builder = new StringBuilder();
            File templateFile = new File(getTemplatePath());
            templateStream = new FileInputStream(templateFile);
            reader = new BufferedReader(new InputStreamReader(templateStream));
            String line;
            // readLine drops line endings and each line is ended with '\n' again, so CRLF becomes
            // LF and the template always ends with a newline.
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }

            String template = builder.toString();
            if (TextUtils.isEmpty(template)) {
                Logger.debug("template is valid.");
                return htmlBody;
            }
            Logger.debug("templateData replace title and content.");
            int templateSplitIndex = template.indexOf("${TITLE_K_D}");
            // The builder still holds just the template, so the index from template matches it.
            // Only the first ${TITLE_K_D} and the last ${CONTENT} are replaced. If a placeholder
            // is missing, indexOf gives -1, replace throws, and the catch returns htmlBody.
            builder.replace(templateSplitIndex, templateSplitIndex + "${TITLE_K_D}".length(), title);
            templateSplitIndex = builder.toString().lastIndexOf("${CONTENT}");
            builder.replace(templateSplitIndex, templateSplitIndex + "${CONTENT}".length(), content);

            stopwatch.reset();

            if (loadListener != null) {
                loadListener.onLoadFromCache(true);
            }
            // Example: "a?b=1" becomes "a?b=1&fromcache=1", and "a" becomes "a?fromcache=1".
            currentUrl = url.indexOf("?") > 0 ? url + "&fromcache=1" : url + "?fromcache=1";

            result = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(e.getMessage());
            return htmlBody;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (templateStream != null) {
                    templateStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null if start, articleStart (when given) or end is not found. With no articleStart,
     * end is searched from start's position; otherwise from articleStart's position. The result
     * runs from start up to and including end.
     */
    private String extractBetween(String body, String start, String articleStart, String end) {
        int articleIndex = 0;
        int targetIndex = body.indexOf(start);
        if (targetIndex < 0) {
            return null;
        }
        if (!TextUtils.isEmpty(articleStart)) {
            articleIndex = body.indexOf(articleStart, targetIndex);
            if (articleIndex < 0) {
                return null;
            }
        }
        int endIndex = body.indexOf(end, Math.max(articleIndex, targetIndex));
        if (endIndex < 0) {
            return null;
        }
        return body.substring(targetIndex, endIndex + end.length());
    }

    /**
     * False for an empty url or allowedHost and for any scheme other than http or https. Otherwise
     * it is a plain substring test, so allowedHost may match anywhere in the URL, including its
     * path or query.
     */
    public static boolean isAllowedHost(String url) {
        return (TextUtils.isEmpty(url) || TextUtils.isEmpty(allowedHost)) ? false :
                !(url.startsWith("http://") || url.startsWith("https://")) ? false : url.contains(allowedHost);
    }

    /**
     * Prefers the app's external cache directory and falls back to OfflineCachePaths.rootDir only
     * if that lookup throws; once computed, the path is returned for the rest of the process.
     */
    public static String getTemplatePath() {

        if (!TextUtils.isEmpty(templateFilePath)) {
            return templateFilePath;
        }

        File dir = null;
        try {
            dir = App.get().getExternalCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
            dir = new File(OfflineCachePaths.rootDir);
        }
        templateFilePath = new File(dir, "template.html").getAbsolutePath();
        return templateFilePath;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
