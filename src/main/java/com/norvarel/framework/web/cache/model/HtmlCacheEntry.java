package com.norvarel.framework.web.cache.model;

/**
 * A cached page of HtmlCache: its content (read back from the file when empty), when it expires
 * and when it was last read, both in milliseconds.
 */
public class HtmlCacheEntry extends CacheEntry {
    public String content;
    public long expiry;
    public long lastAccess;
}
