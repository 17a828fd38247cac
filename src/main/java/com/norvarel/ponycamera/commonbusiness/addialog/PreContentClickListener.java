/*
 * Forwards a tap on EditTextDialog's text preview to onCancelClick, which closes the dialog
 * without passing the text to the finish listener.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.View;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class PreContentClickListener implements View.OnClickListener
{
    private final EditTextDialog dialog;

    PreContentClickListener(final EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        MethodBeat.i(1546);
        this.dialog.onCancelClick(view);
        MethodBeat.o(1546);
    }
}
