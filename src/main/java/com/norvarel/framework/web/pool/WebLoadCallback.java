package com.norvarel.framework.web.pool;

/**
 * Result of loading a page or resource: its content, or why it failed.
 */
public interface WebLoadCallback {
    void onSuccess(String content);

    void onFailed(String reason);
}
