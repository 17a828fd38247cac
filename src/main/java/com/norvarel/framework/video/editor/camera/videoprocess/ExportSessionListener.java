/*
 * Adapts the video core's SessionListener callbacks to an ExportListener. onSessionStatus turns
 * status codes into progress, completion with the stored export path, or a mux error, and each of
 * these calls is skipped when no listener was supplied. The constructor fixes the fields, so one
 * instance reports for one export path. Live-pusher callbacks are ignored.
 */
package com.norvarel.framework.video.editor.camera.videoprocess;

import android.util.Log;

import com.android.innoshortvideo.core.control.SessionListener;
import com.norvarel.framework.video.editor.camera.videointerface.ExportListener;

import org.json.JSONObject;

/**
 * description:对于处理流程的监控加内部的转发功能
 */
class ExportSessionListener implements SessionListener {
    /**
     * May be null; each forward in onSessionStatus checks it before calling.
     */
    final ExportListener exportListener;
    final String exportPath;
    final VideoProcessListener outer;

    ExportSessionListener(VideoProcessListener outer, ExportListener exportListener, String exportPath) {
        this.outer = outer;
        this.exportListener = exportListener;
        this.exportPath = exportPath;
    }

    @Override
    public void onLivePusherCallBack(JSONObject jsonObject) {

    }

    /**
     * @param status progress
     * @param progress cur pro
     * @param total    total
     */
    @Override
    public void onSessionStatus(int status, long progress, long total) {
        // Only 4000, 4001 and -4001 are handled, and any other status is dropped without a log. On
        // progress, progress is the current amount out of total.
        switch (status) {
            // Both values are forwarded unchanged, so the listener gets, for example, 250 and 1000
            // rather than a ratio.
            case 4000:
                Log.d(VideoProcessListener.logTag, "seesion progress comes!,cur pro is " + progress + "ll is" + total);
                if (exportListener != null) {
                    exportListener.onProcess(progress, total);
                }
                break;
            // Completion reports the path given at construction, not a value from the session;
            // total is only logged.
            case 4001:
                Log.d(VideoProcessListener.logTag, "seesion progress success!,total is " + total);
                if (exportListener != null) {
                    exportListener.onComplete(exportPath);
                }
                break;
            // The failure code passed on is the same -4001 status value.
            case -4001:
                Log.d(VideoProcessListener.logTag, "seesion progress failed!");
                if (exportListener != null) {
                    exportListener.onMuxError(-4001);
                }
                break;
        }
    }
}
