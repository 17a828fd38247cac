package com.norvarel.framework.web.pool;

/**
 * Told whether a page was filled from the local template cache.
 */
public interface LoadListener {
    void onLoadFromCache(boolean fromCache);
}
