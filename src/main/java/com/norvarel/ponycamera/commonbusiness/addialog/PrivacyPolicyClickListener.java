/*
 * Forwards a tap on PrivacyDialog's privacy text to onPrivacyClick, which opens the privacy policy
 * page unless the tap is a fast double click.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class PrivacyPolicyClickListener implements View.OnClickListener
{
    private final PrivacyDialog dialog;

    PrivacyPolicyClickListener(final PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1547);
        this.dialog.onPrivacyClick(view);
        MethodBeat.o(1547);
    }
}
