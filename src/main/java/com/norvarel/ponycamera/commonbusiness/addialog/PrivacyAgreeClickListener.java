/*
 * Forwards a tap on PrivacyDialog's agree view to onAgreeClick, which reports a positive click to
 * the state listener after the double-click check.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class PrivacyAgreeClickListener implements View.OnClickListener
{
    private final PrivacyDialog dialog;

    PrivacyAgreeClickListener(final PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1550);
        this.dialog.onAgreeClick(view);
        MethodBeat.o(1550);
    }
}
