package com.norvarel.framework.web.offline;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

class HPackageManager$3 extends DownloadCallback {
    final HPackageManager packageManager;

    HPackageManager$3(HPackageManager manager) {
        this.packageManager = manager;
    }

    @Override
    public void onSuccess(Object data) {
        Logger.debug("h5 offline package has download!");
        if (this.packageManager.canUnzip() && this.packageManager.unzipPackage() && this.packageManager.loadPackageList()) {
        }
    }

    @Override
    public void onProgress(ProgressUpdateEvent event) {
    }

    @Override
    public void onFailed(APIStatus status) {
        Logger.debug(status.msg);
    }
}
