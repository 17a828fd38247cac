/*
 * A no-op implementation of the version settings, which H5CacheVersionSettings.get() returns until
 * init has run; every mutator does nothing and nothing is stored.
 */
package com.norvarel.open.webcache.core;

import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineResponseItem;

import java.util.Collection;
import java.util.Set;

public class EmptyH5CacheVersionSettings implements IH5CacheVersionSettings {
    @Override
    public void remove(OfflineItem module) {
    }

    @Override
    public OfflineItem getValue(String path) {
        // No stored entry is ever found, so the downloader's checkPatchDiff switches each item to
        // a full (online) download.
        return null;
    }

    @Override
    public void add(OfflineItem item) {
    }

    @Override
    public void downloadSuccess(OfflineItem item) {
    }

    @Override
    public void changeType(OfflineItem item) {
    }

    @Override
    public void changeInside(OfflineItem item) {
    }

    @Override
    public void delay(OfflineResponseItem module) {
    }

    @Override
    public void delayOneHour(OfflineResponseItem item) {
    }

    @Override
    public void sync() {
    }

    @Override
    public Collection<OfflineItem> getValues() {
        // Returns null, as the real settings can when nothing was ever added, so iterating callers
        // must check for null.
        return null;
    }

    @Override
    public Set<String> getPaths() {
        return null;
    }

    @Override
    public OfflineItem getModule(String path) {
        return null;
    }

    @Override
    public boolean isLost(String routerPath) {
        return false;
    }
}
