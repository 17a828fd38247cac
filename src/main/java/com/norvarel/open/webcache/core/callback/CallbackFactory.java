/*
 * Picks the callback that handles a finished download: the full-package callback for PATCH_ALL,
 * the diff-merge callback for PATCH_DIFF.
 */
package com.norvarel.open.webcache.core.callback;

import com.norvarel.open.webcache.core.H5CacheConstants;

public class CallbackFactory {

    public static DownloadCallback generateDownloadCallback(int type) {
        DownloadCallback downloadCallback = null;
        switch (type) {
            case H5CacheConstants.PATCH_ALL:
                downloadCallback = new DownloadAllPatchCallback();
                break;
            case H5CacheConstants.PATCH_DIFF:
                downloadCallback = new DownloadDiffPatchCallback();
                break;
        }
        // Any other type leaves this null, so callers must check before using it.
        return downloadCallback;
    }
}
