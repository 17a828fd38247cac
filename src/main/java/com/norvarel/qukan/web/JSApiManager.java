package com.norvarel.qukan.web;

import com.norvarel.framework.web.bridge.BridgeRegistry;
import com.norvarel.ponycamera.commonbusiness.bridge.ADNormalApi;
import com.norvarel.ponycamera.commonbusiness.bridge.WebApiHandler;

/**
 * Lists the business modules' JS API classes in BridgeRegistry, which adds a new instance of each
 * to every app web view (BridgeRegistry.bindToView).
 */
public class JSApiManager {

    /** The APIs the pages call without a namespace. */
    static void init() {
        register(WebApiHandler.class, "");
        register(ADNormalApi.class, "");
    }

    /** The APIs the pages call under a namespace: none in this app. */
    static void nameSpace() {
    }

    private static void register(Class<?> api, String namespace) {
        BridgeRegistry.namesByClass.put(api, namespace);
    }
}
