/*
 * Pairs a view with a string-keyed map of handlers; the map is a ConcurrentHashMap, which rejects
 * null keys and values.
 */
package com.norvarel.framework.web.bridge.model;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeModel {

    public View view;
    public Map<String, com.norvarel.framework.web.bridge.basic.BridgeHandler<?>> handlers;

    public BridgeModel() {
        handlers = new ConcurrentHashMap<>();
    }
}
