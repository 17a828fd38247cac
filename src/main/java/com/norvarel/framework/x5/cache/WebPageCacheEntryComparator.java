/*
 * Sorts page-cache map entries by lastAccessTime, newest first, so 200 comes before 100, and equal
 * times compare as 0.
 */
package com.norvarel.framework.x5.cache;

import com.norvarel.framework.web.cache.model.PageCacheEntry;

import java.util.Comparator;
import java.util.Map;

class WebPageCacheEntryComparator implements Comparator<Map.Entry<String, PageCacheEntry>> {
    final WebPageCache owner;

    WebPageCacheEntryComparator(WebPageCache cache) {
        this.owner = cache;
    }

    @Override
    public int compare(Map.Entry<String, PageCacheEntry> entry1, Map.Entry<String, PageCacheEntry> entry2) {
        if (entry1.getValue().lastAccessTime > entry2.getValue().lastAccessTime) {
            return -1;
        } else if (entry1.getValue().lastAccessTime < entry2.getValue().lastAccessTime) {
            return 1;
        }

        return 0;
    }
}
