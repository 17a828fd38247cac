/*
 * Forwards a tap on PrivacyDialog's service text to onServiceClick, which opens the service
 * agreement page unless the tap is a fast double click.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class ServiceAgreementClickListener implements View.OnClickListener
{
    private final PrivacyDialog dialog;

    ServiceAgreementClickListener(final PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1548);
        this.dialog.onServiceClick(view);
        MethodBeat.o(1548);
    }
}
