package com.norvarel.open.webcache;

import android.content.Context;

import com.norvarel.open.webcache.model.OfflineItem;

/**
 * Offline H5 packages: checks the server's package list against the local ones and fetches what
 * is new.
 */
public interface IH5CacheManager {

    void checkH5Cache();

    /** Checks only the module that serves the path (all modules for an empty path). */
    void checkH5Cache(String path);

    void checkH5Cache(Context context);

    void checkH5Cache(Context context, String path);

    /** Installs a package bundled in the assets. */
    void setupInsideOffline(Context context, String offlineAssetName, OfflineItem offlineItem);

    H5CacheConfig getH5CacheConfig();

    Context getContext();
}
