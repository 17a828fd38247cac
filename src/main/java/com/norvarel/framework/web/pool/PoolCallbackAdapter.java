/*
 * Implements both WebLoadCallback methods as empty no-ops.
 */
package com.norvarel.framework.web.pool;

public class PoolCallbackAdapter implements WebLoadCallback {
    @Override
    public void onSuccess(String url) {
    }

    @Override
    public void onFailed(String reason) {
    }
}
