package com.norvarel.framework.core.service;

import android.support.annotation.NonNull;

/**
 * Builds service objects for ServiceManager, loading the implementation by className when no type
 * is set and leaving the actual construction to instantiate. With singleton false, every create
 * builds a new object. With it true, the first successful create is kept and returned from then
 * on, and the params of later calls are ignored. Any failure, including a missing class, is
 * printed and rethrown as IllegalStateException.
 */
public abstract class BaseServiceCreator<T> implements ServiceCreator<T> {

    protected volatile T instance = null;

    protected Class<T> type;

    protected String className;

    protected final boolean singleton;

    public BaseServiceCreator(String className, boolean singleton) {
        this.className = className;
        this.singleton = singleton;
    }

    @Override
    @NonNull
    public T create(Object... params) {
        if (!singleton) {
            try {
                return instantiate(type == null ? (Class<? extends T>) Class.forName(className) : type, params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw new IllegalStateException(throwable);
            }
        }

        if (instance != null) {
            return instance;
        }
        // Second check under the lock stops two threads that both saw null from building two
        // instances; volatile makes the stored object visible to the unlocked check above.
        synchronized (this) {
            if (instance != null) {
                return instance;
            }
            try {
                Class<? extends T> instanceType = type == null ? (Class<? extends T>) Class.forName(className) : type;
                instance = instantiate(instanceType, params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw new IllegalStateException(throwable);
            }
        }
        return instance;
    }

    @NonNull
    protected abstract T instantiate(Class<? extends T> type, Object... params);

}
