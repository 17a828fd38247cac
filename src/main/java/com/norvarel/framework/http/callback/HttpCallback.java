package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

/**
 * The outcome of a RequestUtils download, on the download's thread.
 */
public interface HttpCallback {

    void onProgress(ProgressUpdateEvent event);

    /** result: the downloaded File. */
    void onSuccess(Object result);

    void onFailed(APIStatus apiStatus);
}
