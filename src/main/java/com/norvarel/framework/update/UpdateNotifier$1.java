package com.norvarel.framework.update;

import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

class UpdateNotifier$1 extends DownloadCallback {
    final UpdateNotifier notifier;

    UpdateNotifier$1(UpdateNotifier notifier) {
        super();
        this.notifier = notifier;
    }

    @Override
    public void onProgress(ProgressUpdateEvent event) {
        UpdateNotifier.dispatchProgress(notifier, event);
    }

    @Override
    public void onSuccess(Object obj) {
        notifier.onDownloadComplete();
    }

    @Override
    public void onFailed(APIStatus status) {
        UpdateNotifier.dispatchError(notifier, status.throwable);
    }
}
