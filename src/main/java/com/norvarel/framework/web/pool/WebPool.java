package com.norvarel.framework.web.pool;

/**
 * A page slot of the web pool; remembers whether its last page came from the template cache.
 */
public class WebPool {
    private boolean cacheHit;

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }
}
