/*
 * Forwards clicks on the fallback ad image to BaseAdDialog.onContentClick, which notifies the
 * click listener and opens the landing page. It keeps a strong reference to the dialog it was
 * created for.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 将广告图片的点击转交给弹框处理
 */
final class DialogClickListener implements View.OnClickListener {

    private final BaseAdDialog dialog;

    DialogClickListener(BaseAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(1557);
        dialog.onContentClick(view);
        MethodBeat.o(1557);
    }
}
