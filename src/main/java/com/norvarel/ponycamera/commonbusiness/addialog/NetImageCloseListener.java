/*
 * Forwards a tap on the close icon to NetImageDialog.onCloseClick. That method dismisses the
 * dialog unless the tap is dropped as a fast double click.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class NetImageCloseListener implements View.OnClickListener
{
    private final NetImageDialog dialog;

    NetImageCloseListener(final NetImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1541);
        this.dialog.onCloseClick(view);
        MethodBeat.o(1541);
    }
}
