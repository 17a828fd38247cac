package com.norvarel.ponycamera.commonbusiness.common;

/**
 * Reports progress for one URL as a current count against a total.
 */
public interface ProgressCallback {
    void onProgress(String url, long cur, long total);
}
