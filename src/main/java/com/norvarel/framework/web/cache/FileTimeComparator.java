/*
 * Orders offline resources by their file's last-modified time, oldest first; the millisecond
 * difference is reduced to -1, 0 or 1 rather than cast, so large gaps cannot overflow an int.
 */
package com.norvarel.framework.web.cache;

import com.norvarel.framework.web.offline.model.OfflineResource;

import java.util.Comparator;

class FileTimeComparator implements Comparator<OfflineResource> {
    final OfflineCacheManager owner;

    FileTimeComparator(OfflineCacheManager manager) {
        this.owner = manager;
    }

    @Override
    public int compare(OfflineResource first, OfflineResource second) {
        long lastModified = first.file.lastModified() - second.file.lastModified();
        if (lastModified > 0) {
            return 1;
        }
        return lastModified == 0 ? 0 : -1;
    }
}
