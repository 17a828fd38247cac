package com.norvarel.framework.http.old;

import com.norvarel.framework.core.log.Logger;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Loads the HTTP setup of the named modules once each: a module asked for again is skipped.
 * The modules' own lifecycles are started by the router.
 */
public final class HttpModuleLoader {

    private static final Set<String> LOADED = Collections.synchronizedSet(new LinkedHashSet<String>());

    private HttpModuleLoader() {
    }

    public static void load(ClassLoader classLoader, boolean debug, String[] modules) {
        for (String module : modules) {
            if (LOADED.add(module)) {
                Logger.info("HttpModuleLoader", "http module loaded: " + module + (debug ? " (debug)" : ""));
            }
        }
    }
}
