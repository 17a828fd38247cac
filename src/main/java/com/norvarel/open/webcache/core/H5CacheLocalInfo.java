/*
 * Holds the per-package records in a map keyed by host plus path, which Gson serialises under
 * versionMap. The first add creates the map; until then reads return null and every update is
 * ignored.
 */
package com.norvarel.open.webcache.core;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.webcache.model.OfflineItem;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class H5CacheLocalInfo {

    @SerializedName("versionMap")
    private ConcurrentHashMap<String, OfflineItem> versionMap;

    public Collection<OfflineItem> getValues() {
        // Returns the map's live values view, or null before the first add.
        return versionMap == null ? null : versionMap.values();
    }

    public OfflineItem getValue(String urlPath) {
        // The instanceof test is false for a missing key, so an absent route gives null.
        return (versionMap != null && (versionMap.get(urlPath) instanceof OfflineItem)) ? versionMap.get(urlPath) : null;
    }

    public void remove(OfflineItem value) {
        if (check(value)) {
            String route = value.getHost() + value.getPath();
            if (versionMap.containsKey(route)) {
                versionMap.remove(route);
            }
        }
    }

    public void add(OfflineItem value) {
        if (value == null || TextUtils.isEmpty(value.getHost())
                || TextUtils.isEmpty(value.getPath())) {
            return;
        }
        if (versionMap == null) {
            versionMap = new ConcurrentHashMap<>();
        }
        // The key is plain concatenation, e.g. host A with path /b gives A/b; an item with the
        // same key replaces the old record.
        String route = value.getHost() + value.getPath();
        versionMap.put(route, value);
    }

    /**
     * Updates the stored record, not the passed object, which may be a different instance with the
     * same key.
     */
    public void delay(OfflineItem value, long expiredTime) {
        if (check(value)) {
            String route = value.getHost() + value.getPath();
            if (versionMap.containsKey(route)) {
                versionMap.get(route).setDelay(expiredTime);
                versionMap.get(route).setDownloaded(false);
            }
        }
    }

    public void changeType(OfflineItem value, String type) {
        if (check(value)) {
            String route = value.getHost() + value.getPath();
            if (versionMap.containsKey(route)) {
                versionMap.get(route).setType(type);
            }
        }
    }

    public void changeInside(OfflineItem value, boolean inside) {
        if (check(value)) {
            String route = value.getHost() + value.getPath();
            if (versionMap.containsKey(route)) {
                versionMap.get(route).setInside(inside);
            }
        }
    }

    /**
     * Only the version is copied from the passed item onto the stored record, which is then marked
     * downloaded.
     */
    public void downloadSuccess(OfflineItem value) {
        if (check(value)) {
            String route = value.getHost() + value.getPath();
            if (versionMap.containsKey(route)) {
                versionMap.get(route).setDownloaded(true);
                versionMap.get(route).setVersion(value.getVersion());
            }
        }
    }

    public Set<String> getPaths() {
        // The cast binds the call to AbstractMap.keySet(), which returns a plain Set view, rather
        // than to ConcurrentHashMap's own keySet overload.
        return versionMap == null ? null : ((AbstractMap) versionMap).keySet();
    }

    /**
     * Shared guard for updates: host and path are needed to build the key, and an empty map has
     * nothing to update.
     */
    private boolean check(OfflineItem value) {
        return (value != null && !TextUtils.isEmpty(value.getHost())
                && !TextUtils.isEmpty(value.getPath())
                && versionMap != null && !versionMap.isEmpty());
    }

}
