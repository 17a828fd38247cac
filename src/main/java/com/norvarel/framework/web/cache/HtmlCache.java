/*
 * Serves whitelisted pages from a process-wide map of entries keyed by URL digest, backed by a
 * JSON index file and one content file per URL. shouldHandle records the Uri and checks the
 * whitelist; getResponse then loads the index once and returns stored content if an unexpired
 * entry exists. A miss starts an asynchronous download that writes the body to disk and adds the
 * entry when done, so the current request still gets null. saveToDisk trims the map and writes the
 * index without page bodies, which fetch re-reads from the content file.
 */
package com.norvarel.framework.web.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.web.pool.PoolCallbackAdapter;
import com.norvarel.framework.web.pool.WebLoadCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HtmlCache extends ResourceDownloader {

    private com.norvarel.framework.web.cache.model.HtmlCacheEntry entry;
    /**
     * Lifetime in seconds of a newly fetched entry; fetch multiplies it by 1000, so 300 gives an
     * expiry 300000 ms after the download starts.
     */
    public static int defaultExpire = 300;
    /**
     * Static, so every HtmlCache instance reads and writes the same entries.
     */
    private static final Map<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry> cacheMap = new ConcurrentHashMap<>();


    private HtmlCache() {
    }

    public static HtmlCache create() {
        return new HtmlCache();
    }

    public boolean shouldHandle(Uri uri) {
        this.uri = uri;
        this.url = uri.toString();
        // isWhitelisted reads the uri and url fields set just above, so they must be assigned
        // first.
        return isWhitelisted();
    }

    public WebResourceResponse getResponse() {
        try {
            loadFromDisk();
            String content = getContent(url, defaultExpire);
            if (!TextUtils.isEmpty(content)) {
                Logger.debug("getResponse: " + url);
                InputStream stream = new ByteArrayInputStream(content.getBytes("UTF-8"));
                // The empty MIME type leaves the web view to infer the content type; the body is
                // re-encoded as UTF-8 to match the declared encoding.
                return new WebResourceResponse("", "UTF-8", stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void loadFromDisk() {
        // A non-empty map means the index was already loaded or entries were added since, so the
        // file is read at most while the map is empty.
        if (cacheMap.size() > 0) {
            return;
        }
        String mapPath = cacheConfig.getDynamicsMapPath();
        if (new File(mapPath).exists()) {
            Type type = new TypeToken<Map<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry>>() {
            }.getType();
            Map<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry> map =  (Map<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry>) JSONUtils.fromJson(FileUtil.readFile(mapPath),type);
            if (map != null) {
                cacheMap.clear();
                cacheMap.putAll(map);
            }
        }
    }

    public void put(String urlHash, com.norvarel.framework.web.cache.model.CacheEntry entry) {
        // The cast throws ClassCastException if a CacheEntry that is not an HtmlCacheEntry is
        // passed.
        cacheMap.put(urlHash, (com.norvarel.framework.web.cache.model.HtmlCacheEntry) entry);
    }

    synchronized public void saveToDisk() {
        if (cacheMap.size() == 0) {
            return;
        }
        evictOldEntries();

        Iterator it = cacheMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry> pair = (Map.Entry<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry>) it.next();
            // Bodies are cleared before serializing so the index holds only metadata; this also
            // clears them in memory, which is why fetch reloads an empty content from the entry's
            // file.
            pair.getValue().content = "";
        }
        String contents = JSONUtils.toJson(cacheMap);
        String mapPath = cacheConfig.getDynamicsMapPath();
        FileUtil.writeFile(contents, new File(mapPath).getAbsolutePath(), false);
    }

    public boolean evictOldEntries() {
        int size = cacheMap.size();
        // Trims only past 800 entries, then keeps the 700 most recently accessed: with 850
        // entries, the sort puts newest first and indexes 700 to 849 are removed. The method
        // returns true in both branches.
        if (size > 800) {
            List<Map.Entry<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry>> entries = new ArrayList<Map.Entry<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry>>(cacheMap.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry>>() {
                @Override
                public int compare(Map.Entry<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry> entry1, Map.Entry<String, com.norvarel.framework.web.cache.model.HtmlCacheEntry> entry2) {
                    if (entry1.getValue().lastAccess > entry2.getValue().lastAccess) {
                        return -1;
                    }
                    if (entry1.getValue().lastAccess < entry2.getValue().lastAccess) {
                        return 1;
                    }
                    return 0;
                }
            });

            for (int i = 700; i < size; i++) {
                String urlHash = entries.get(i).getKey();
                cacheMap.remove(urlHash);
            }
        }
        return true;
    }

    public com.norvarel.framework.web.cache.model.HtmlCacheEntry getEntry(String url) {
        // hashUrl keeps the first digest computed on this instance, so one HtmlCache should handle
        // one URL.
        String urlHash = hashUrl(url);
        com.norvarel.framework.web.cache.model.HtmlCacheEntry entry = cacheMap.get(urlHash);

        if (entry == null) {
            return null;
        }
        long now = currentTime();
        // An expired entry is dropped from the map and its content file deleted, so the caller
        // treats it as a miss and downloads again.
        if (entry.expiry < now) {
            cacheMap.remove(urlHash);
            String localPath = getLocalPath(url);
            if (!TextUtils.isEmpty(localPath)) {
                FileUtil.deleteFile(new File(localPath));
            }
            return null;
        }
        entry.lastAccess = currentTime();
        return entry;
    }


    public String getContent(String url, long expire) {
        return fetch(url, expire, null);
    }

    /**
     * Returns content only on a cache hit; on a miss it starts a download and returns null, with
     * the result delivered later through the callback.
     */
    public String fetch(final String url, final long expire, final WebLoadCallback callback) {
        try {
            loadFromDisk();
            entry = getEntry(url);
            if (entry != null) {
                if (TextUtils.isEmpty(entry.content)) {
                    entry.content = FileUtil.readFile(getLocalPath(url));
                }
                if (callback != null) {
                    callback.onSuccess(entry.content);
                }
                Logger.debug("from cache: " + url);
                return entry.content;
            }
            entry = new com.norvarel.framework.web.cache.model.HtmlCacheEntry();
            // Expiry is an absolute time in milliseconds, compared against currentTime in
            // getEntry.
            entry.expiry = currentTime() + (1000L * expire);

            Logger.debug("from remote: " + url);
            download(url, getLocalPath(url), new PoolCallbackAdapter() {
                @Override
                public void onSuccess(String result) {
                    entry.content = result;
                    // An expire of 0 still downloads and writes the file but never adds the entry
                    // to the map, so each call fetches again.
                    if (expire != 0) {
                        put(hashUrl(url), entry);
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailed(String reason) {
                    if (callback != null) {
                        callback.onFailed(reason);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.getMessage());
            }
        }
        return null;
    }

    public String getLocalPath(String url) {
        // Like hashUrl, the path is computed once per instance and reused for any later url
        // argument.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = cacheConfig.getDynamicsDir() + File.separator + hashUrl(url);
        }
        return cachePath;
    }

    protected boolean isWhitelisted() {
        boolean whitelisted = false;
        // The host is lower-cased and must contain the domain as a substring, and the scheme check
        // accepts both http and https; the path's file name must then appear in the whitelist.
        boolean matchedDomain = url.startsWith("http") && uri.getHost().toLowerCase().contains(domain);
        if (matchedDomain) {
            String pathName = FileUtil.getFileName(uri.getPath());
            whitelisted =  com.norvarel.framework.web.cache.model.OfflineCachePaths.whiteList.contains(pathName);
        }
        return whitelisted;
    }

}
