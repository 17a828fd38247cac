package com.norvarel.framework.core.utils;

import java.lang.reflect.Method;

/**
 * Calls code that may be absent from the build, by name.
 */
public class ReflectUtils {

    /** Runs a no-argument static method; throws when the class or method is missing or fails. */
    public static Object invokeStaticMethod(String className, String methodName) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(null);
    }
}
