package com.norvarel.framework.web.cache.model;

/**
 * A cached page of the X5 page cache (WebPageCache): its content (read back from the file when
 * empty), when it expires and when it was last read, both in milliseconds.
 */
public class PageCacheEntry extends CacheEntry {
    public String content;
    public long expireTime;
    public long lastAccessTime;
}
