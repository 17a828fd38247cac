/*
 * Forwards a tap on PrivacyDialog's deny view to onDenyClick, which only shows a toast and leaves
 * the dialog open.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class PrivacyDenyClickListener implements View.OnClickListener
{
    private final PrivacyDialog dialog;

    PrivacyDenyClickListener(final PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1549);
        this.dialog.onDenyClick(view);
        MethodBeat.o(1549);
    }
}
