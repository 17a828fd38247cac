package com.norvarel.open.webcache.core;

import com.norvarel.open.webcache.model.OfflineItem;
import com.norvarel.open.webcache.model.OfflineResponseItem;

import java.util.Collection;
import java.util.Set;

/**
 * The locally known offline modules (version, type, download state), kept across starts.
 */
public interface IH5CacheVersionSettings {

    void remove(OfflineItem item);

    OfflineItem getValue(String path);

    void add(OfflineItem item);

    void downloadSuccess(OfflineItem item);

    void changeType(OfflineItem item);

    void changeInside(OfflineItem item);

    void delay(OfflineResponseItem item);

    void delayOneHour(OfflineResponseItem item);

    /** Saves the modules. */
    void sync();

    Collection<OfflineItem> getValues();

    Set<String> getPaths();

    /** The module that serves the url, or null. */
    OfflineItem getModule(String url);

    boolean isLost(String routerPath);
}
