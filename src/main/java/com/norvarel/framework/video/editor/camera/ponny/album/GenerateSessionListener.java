/*
 * Session callback that ties one export session to an AlbumHelper and finishes its bookkeeping. On
 * completion it registers the export path with the media store when the path is non-empty, clears
 * isExporting, reports the path and then releases the helper. On failure it clears the flag,
 * reports the failure and releases the helper. Progress is forwarded as raw counts, and only when
 * total is non-zero.
 */
package com.norvarel.framework.video.editor.camera.ponny.album;

import android.text.TextUtils;
import android.util.Log;

import com.android.innoshortvideo.core.control.SessionListener;
import com.norvarel.framework.video.editor.camera.utils.MediaUtils;
import com.norvarel.framework.core.log.Logger;

import org.json.JSONObject;

class GenerateSessionListener implements SessionListener {

    final AlbumHelper helper;
    final AlbumHelper.OnGenerateListener listener;

    GenerateSessionListener(AlbumHelper helper, AlbumHelper.OnGenerateListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onSessionStatus(int code, long process, long total) {

        Log.d(AlbumHelper.TAG, "onSessionStatus: code" + code + "\tprocess:" + process + "\ttotal" + total);
        switch (code) {

            // completed
            case 4001:
                Logger.log(AlbumHelper.TAG, "onSessionStatus: seesion progress success!,total is " + total);
                Logger.log(AlbumHelper.TAG, "onSessionStatus: WRITE_MSG_COMPLETED: mExportPath:" + helper.exportPath);

                if (!TextUtils.isEmpty(helper.exportPath)) {
                    MediaUtils.updateMediaStore(helper.exportPath);
                }

                helper.isExporting = false;
                if (listener != null) {
                    // Must run before helper.release(), which resets exportPath to "", or the
                    // listener would receive an empty path.
                    listener.onComplete(helper.exportPath);
                }

                // Also finishes and frees the helper's session, so the helper needs a new
                // generateAlbum call before another export.
                helper.release();
                break;

            // progress
            case 4000:
                // A zero total is skipped, which avoids a division by zero in the log ratio.
                if (total != 0) {
                    Logger.log(AlbumHelper.TAG, "onSessionStatus: process / total:" + (process * 1.0 / total));

                    if (listener != null) {
                        listener.onProgress(process,total);
                    }
                }

                break;

            // failed
            case -4001:
                Logger.log(AlbumHelper.TAG, "onSessionStatus: seesion progress failed!");
                helper.isExporting = false;

                if (listener != null) {
                    listener.onFail();
                }

                helper.release();

                break;
        }
    }

    @Override
    public void onLivePusherCallBack(JSONObject jsonObject) {

    }
}
