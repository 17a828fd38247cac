package com.norvarel.framework.router.support;

/**
 * A module's lifecycle, marked @Component. Router.init creates it at start and calls init() once.
 */
public abstract class AbsLifecycle {

    public abstract void init();
}
