/*
 * Forwards a click on the fallback ad image to its dialog's openWebView, which notifies the click
 * listener and opens the target page.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

import android.view.View;

/**
 * ad click
 */
final class ActionClickListener implements View.OnClickListener {

    private final AdDialog dialog;

    ActionClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.openWebView(view);
    }
}
