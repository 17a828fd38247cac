/*
 * Caches page text for http(s) URLs on the configured domain whose extension is allowed, keyed by
 * a digest of the URL. A process-wide map is filled once from a JSON index on disk. Each entry
 * holds an expiry time and optional in-memory text, and the text also lives in a file named after
 * the key. isCacheable must run first, because it sets the uri and url that buildResponse uses.
 * buildResponse then returns the cached text, or on a miss starts a download that fills the map
 * for later requests and returns null for this one.
 */
package com.norvarel.framework.x5.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.web.cache.model.CacheEntry;
import com.norvarel.framework.web.cache.model.OfflineCachePaths;
import com.norvarel.framework.web.cache.model.PageCacheEntry;
import com.norvarel.framework.web.pool.PoolCallbackAdapter;
import com.norvarel.framework.web.pool.WebLoadCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  h5 资源缓存系统.
 */
public class WebPageCache extends WebCacheBase {

    /**
     * Expiry in seconds, 300 by default, used by buildResponse.
     */
    public static int expireSeconds = 5 * 60;   // 默认5分钟
    /**
     * Keyed by URL digest and shared by every instance. Download callbacks write to it from
     * network threads, which is why it is a concurrent map.
     */
    private static final Map<String, PageCacheEntry> entries = new ConcurrentHashMap<>();

    /**
     * The entry this instance is serving, or the one its pending download will fill.
     */
    private PageCacheEntry currentEntry;

    private WebPageCache() {
    }

    public static WebPageCache create() {
        return new WebPageCache();
    }

    /**
     * 判断Uri是否可以缓存
     * @return 若可以缓存则返回true
     */
    public boolean isCacheable(Uri uri) {
        // Stores the request for matchesCacheRule and buildResponse.
        this.uri = uri;
        this.url = uri.toString();
        return matchesCacheRule();
    }

    public WebResourceResponse buildResponse() {
        try {
            loadCacheFromDisk();
            String content = getContent(url, expireSeconds);

            if (!TextUtils.isEmpty(content)) {
                Logger.debug("getResponse: " + url);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
                // The MIME type is left empty and the encoding is UTF-8.
                return new WebResourceResponse("", "UTF-8", inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从磁盘中加载h5的配置文件
     */
    public void loadCacheFromDisk() {
        // The disk index is read only while the map is empty. Once any entry exists, including one
        // added after a download, it is not read again. If the index file is missing, the check
        // repeats on every call until the map gets an entry.
        if (entries.size() > 0) {
            return;
        }

        String dynamicsMapPath = cacheConfig.getDynamicsMapPath();
        boolean fileExists = new File(dynamicsMapPath).exists();

        if (fileExists) {
            String jsonString = FileUtil.readFile(dynamicsMapPath);
            Type entityType = new TypeToken<Map<String, PageCacheEntry>>() {
            }.getType();
            // Parsing can return null, in which case the map is left as it was.
            Map<String, PageCacheEntry> pageEntries = (Map<String, PageCacheEntry>) JSONUtils.fromJson(jsonString, entityType);

            if (pageEntries != null) {
                entries.clear();
                entries.putAll(pageEntries);
            }
        }
    }

    /**
     * 把信息存在内存中以备加速查找
     */
    public void putEntry(String url, CacheEntry entry) {
        // The key must already be a digest; getContent passes getCacheKey(url). An entry that is
        // not a PageCacheEntry fails the cast.
        entries.put(url, (PageCacheEntry) entry);
    }

    /**
     * expireTime is in epoch milliseconds. An expired entry is removed and its file deleted. A
     * live entry gets a new lastAccessTime, which WebPageCacheEntryComparator sorts by.
     */
    public PageCacheEntry getEntry(String url) {
        PageCacheEntry entry = null;
        String key = getCacheKey(url);
        entry = entries.get(key);

        if (entry != null) {
            if (entry.expireTime < now()) {      // expired
                entries.remove(key);
                String dynamicFile = getCacheFilePath(url);

                if (!TextUtils.isEmpty(dynamicFile)) {
                    FileUtil.deleteFile(new File(dynamicFile));
                }

                entry = null;
            } else {
                entry.lastAccessTime = now();    // update recently visited time
            }
        }

        return entry;
    }

    /**
     * 获取h5源码串
     * @param url url
     * @param expire 超时时间
     */
    public String getContent(final String url, final long expire) {
        return getContent(url, expire, null);
    }

    /**
     * 带callback的getContent方法
     * @param url url
     * @param expire 超时时间
     * @param callback 回调
     */
    public String getContent(final String url, final long expire, final WebLoadCallback callback) {
        try {
            loadCacheFromDisk();

            currentEntry = getEntry(url);
            if (currentEntry != null) {
                // Entries loaded from the index may lack text, so the text is read from the key's
                // file when first needed.
                if (TextUtils.isEmpty(currentEntry.content)) {
                    currentEntry.content = FileUtil.readFile(getCacheFilePath(url));
                }
                if (callback != null) {
                    callback.onSuccess(currentEntry.content);
                }
                Logger.debug("from cache: " + url);
                return currentEntry.content;
            }

            currentEntry = new PageCacheEntry();
            // expire is in seconds, so 300 becomes now + 300000 ms.
            currentEntry.expireTime = now() + expire * 1000;
            Logger.debug("from remote: " + url);

            // The download runs in the background, so this call still ends by returning null.
            downloadTo(url, getCacheFilePath(url), new PoolCallbackAdapter() {
                @Override
                public void onSuccess(String data) {
                    // Runs on an OkHttp thread and writes into this instance's currentEntry.
                    currentEntry.content = data;
                    // With expire equal to 0 the file is still written, but no map entry is made,
                    // so the next lookup downloads again.
                    if (expire != 0) {
                        putEntry(getCacheKey(url), currentEntry);
                    }

                    if (callback != null) {
                        callback.onSuccess(data);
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

    /**
     * Computed once per instance, in the same way as the cache key.
     */
    public String getCacheFilePath(String url) {
        if (TextUtils.isEmpty(cacheFilePath)) {
            cacheFilePath = cacheConfig.getDynamicsDir() + File.separator + getCacheKey(url);
        }
        return cacheFilePath;
    }

    protected boolean matchesCacheRule() {
        boolean isLoadable;
        // The "http" prefix also accepts https. The host is lowercased and checked with contains,
        // so a subdomain such as "m.1sapp.com" qualifies.
        isLoadable = url.startsWith("http") && uri.getHost().toLowerCase().contains(domain);
        if (isLoadable) {
            String pathExt = FileUtil.getFileExtension(uri.getPath());
            // The extension comes from the URL path and must appear in the allowed set.
            isLoadable = OfflineCachePaths.allowedExtensions.contains(pathExt);
        }
        return isLoadable;
    }
}
