/*
 * Keeps one process-wide map from module name to version. Registering a name again overwrites its
 * version, and each call is logged.
 */
package com.norvarel.qukan;

import com.norvarel.framework.core.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules that declared themselves at start, by name, with their version.
 */
public class ModuleRegistry {

    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final Map<String, String> modules = new ConcurrentHashMap<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public void registerModule(String name, String version) {
        // ConcurrentHashMap rejects null keys and values, so a null name or version throws
        // NullPointerException here, before anything is logged.
        modules.put(name, version);
        Logger.info("ModuleRegistry", "module " + name + " " + version);
    }
}
