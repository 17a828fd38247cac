package com.norvarel.framework.router;

/** Lets a test add a routed class of its own, as RouteTable's classes are added. */
public final class TestRoutes {

    private TestRoutes() {
    }

    public static void register(Class<?> routed) {
        Router.register(routed);
    }
}
