package com.norvarel.framework.core.service;

/** Makes the service object that ServiceManager hands out for a key. */
public interface ServiceCreator<T> {

    T create(Object... params);
}
