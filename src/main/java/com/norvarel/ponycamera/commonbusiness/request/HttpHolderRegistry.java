/*
 * Collects request holders into a list and ignores null ones. In the code shown, holders are only
 * added, never read back or removed.
 */
package com.norvarel.ponycamera.commonbusiness.request;

import com.norvarel.framework.http.napi.HttpHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Http handle注册器
 *
 */
public class HttpHolderRegistry implements HttpHolderCollector {

    private List<HttpHolder> holders;

    public HttpHolderRegistry() {
        holders = new ArrayList<>();
    }

    @Override
    public void addHttpHolder(HttpHolder holder) {
        if (holder == null) {
            return;
        }
        holders.add(holder);
    }
}
