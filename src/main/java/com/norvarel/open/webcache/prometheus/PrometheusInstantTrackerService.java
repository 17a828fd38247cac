// Stand-in for the maker's metrics (Prometheus) service of the H5 offline packages: metrics are
// written to the log, none is sent.
package com.norvarel.open.webcache.prometheus;

import android.content.Context;

import com.norvarel.framework.core.log.Logger;

import java.util.Map;

/**
 * Sends each offline-package metric at once. The metrics backend is not rebuilt here, so sending
 * writes the metric to the log. The backup service takes what cannot be sent now.
 */
public class PrometheusInstantTrackerService {
    static final String TAG = "Prometheus";

    private PrometheusTrackerService backupTrackerService;

    public PrometheusInstantTrackerService(Context context) {
    }

    public void onEvent(Map<String, Object> metric) {
        Logger.debug(TAG, "metric " + metric);
    }

    public PrometheusTrackerService getBackupTrackerService() {
        return backupTrackerService;
    }

    public void setBackupTrackerService(PrometheusTrackerService backupTrackerService) {
        this.backupTrackerService = backupTrackerService;
    }
}
