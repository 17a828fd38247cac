/*
 * Keeps static lookup tables of bridge API classes and creates instances of them by reflection.
 * bindToView first calls two static methods on a class loaded by name, then makes a fresh instance
 * of each class in namesByClass and attaches it to the given DWebView. Each failure is printed and
 * skipped, so one bad class does not stop the rest.
 */
package com.norvarel.framework.web.bridge;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.framework.core.utils.ReflectUtils;
import com.norvarel.framework.web.bridge.basic.DWebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeRegistry {
    /**
     * Name-to-class table read by findClass and createInstance.
     */
    public static final Map<String, Class<?>> classesByName = new HashMap<>();
    public static final Map<Class<?>, String> namesByClass = new HashMap<>();
    public static final Map<String, Class> registry = new HashMap<>();

    public static Class<?> findClass(String name) {
        return classesByName.containsKey(name) ? classesByName.get(name) : null;
    }

    /**
     * Looks up apiname only when the module is null or empty; any other module, an unknown name or
     * a failing no-arg constructor gives null.
     */
    public static Object createInstance(String apimodule, String apiname) {
        if (TextUtils.isEmpty(apimodule)) {
            Class apiClass = findClass(apiname);
            if (apiClass != null) {
                try {
                    return apiClass.newInstance();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
        return null;
    }

    public static void bindToView(DWebView view) {
        try {
            //集中初始化业务模块
            ReflectUtils.invokeStaticMethod("com.norvarel.qukan.web.JSApiManager", "init");
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        // Runs even if init failed, because each call has its own try block.
        try {
            ReflectUtils.invokeStaticMethod("com.norvarel.qukan.web.JSApiManager", "nameSpace");
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        for (Map.Entry<Class<?>, String> entry : namesByClass.entrySet()) {
            Class<?> apiClass = entry.getKey();
            try {
                Object apiObject = apiClass.newInstance();
                // A null or empty name attaches the object without a name; otherwise the name is
                // passed along with it.
                if (TextUtils.isEmpty(entry.getValue())) {
                    view.addBridgeObject(apiObject);
                } else {
                    view.addBridgeObject(apiObject, entry.getValue());
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    public static boolean isRegistered(String apimodule) {
        return registry.containsKey(apimodule);
    }
}
