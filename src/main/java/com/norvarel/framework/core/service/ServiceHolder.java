package com.norvarel.framework.core.service;

/** A service implementation with its shared instance, as ServiceManager.resolveInstance reads it. */
class ServiceHolder {

    Class<?> implClass;

    Object instance;

    boolean singleton;
}
