/*
 * Forwards a tap on the network image to NetImageDialog.onImageClick. That method reports a
 * positive click unless ClickUtil flags the tap as a fast double click.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class NetImageClickListener implements View.OnClickListener
{
    private final NetImageDialog dialog;

    NetImageClickListener(final NetImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1543);
        this.dialog.onImageClick(view);
        MethodBeat.o(1543);
    }
}
