package com.norvarel.framework.core.service;

import android.support.annotation.NonNull;

/**
 * Instantiates through the no-argument constructor, ignoring params; any failure is printed and
 * rethrown as IllegalStateException, which BaseServiceCreator.create then wraps once more.
 */
public class ReflectServiceCreator<T> extends BaseServiceCreator<T> {

    public ReflectServiceCreator(String className, boolean singleton) {
        super(className, singleton);
    }

    @NonNull
    @Override
    protected T instantiate(Class<? extends T> type, Object... params) {
        try {
            return type.newInstance();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new IllegalStateException(throwable);
        }
    }
}
