/*
 * Forwards a tap on the text button to NetImageDialog.onConfirmClick. That method reports a
 * positive click to the state listener when the tap passes the double-click check.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class NetImageConfirmListener implements View.OnClickListener
{
    private final NetImageDialog dialog;

    NetImageConfirmListener(final NetImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1542);
        this.dialog.onConfirmClick(view);
        MethodBeat.o(1542);
    }
}
