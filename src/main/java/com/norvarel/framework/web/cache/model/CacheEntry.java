package com.norvarel.framework.web.cache.model;

/**
 * An entry of a web page cache's index.
 */
public class CacheEntry {
}
