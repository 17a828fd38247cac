/*
 * A do-nothing IH5CacheManager: every checkH5Cache overload and setupInsideOffline ignore their
 * arguments, and the reported config is the shared H5CacheConfig.Empty.
 */
package com.norvarel.open.webcache;

import android.content.Context;

import com.norvarel.open.webcache.model.OfflineItem;

public class EmptyH5CacheManager implements IH5CacheManager {
    @Override
    public void checkH5Cache() {

    }

    @Override
    public void checkH5Cache(String url) {

    }

    @Override
    public void checkH5Cache(Context context) {

    }

    @Override
    public void checkH5Cache(Context context, String url) {

    }

    @Override
    public void setupInsideOffline(Context context, String url, OfflineItem offlineItem) {

    }

    @Override
    public H5CacheConfig getH5CacheConfig() {
        return H5CacheConfig.Empty;
    }

    @Override
    public Context getContext() {
        // Callers must cope with a null Context from this implementation.
        return null;
    }
}
