/*
 * Click listener that forwards a tap on the edit dialog's finish view to onConfirmClick, so the
 * text goes to the finish listener and the dialog closes.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class FinishClickListener implements View.OnClickListener
{
    private final EditTextDialog dialog;

    FinishClickListener(final EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1545);
        this.dialog.onConfirmClick(view);
        MethodBeat.o(1545);
    }
}
