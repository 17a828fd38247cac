/*
 * Screen for the export step that supplies its layout resource through BaseActivity and exposes
 * public methods for progress, toasts, completion and errors.
 */
package com.norvarel.framework.video.editor.camera.ponny.video;

import android.content.Context;

import com.norvarel.framework.video.editor.R;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;

public class TransExportActivity extends BaseActivity {
    public void setProgressBarVisible(double progress, boolean show) {
    }

    public void showToast(String message) {
    }

    /**
     * Takes a current and a total percentage as two separate ints rather than one combined ratio.
     */
    public void updateExportProgressBar(final int currentPrecent, final int totalPrecent) {
    }

    public void onExportComplete(final String aPath) {
    }

    public void onProgress(final float progress) {
    }

    public void onExportError() {
    }

    @Override
    public int getLayoutView() {
        return R.layout.ponny_activity_trans_export;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {

    }

    public Context getContext() {
        return null;
    }
}
