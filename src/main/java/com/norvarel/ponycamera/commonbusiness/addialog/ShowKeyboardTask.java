/*
 * Runnable that EditTextDialog.onStart posts with a 500 ms delay; it calls hideKeyboard, which
 * requests the soft keyboard while the dialog is still showing.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class ShowKeyboardTask implements Runnable
{
    private final EditTextDialog dialog;

    ShowKeyboardTask(final EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MethodBeat.i(1544);
        this.dialog.hideKeyboard();
        MethodBeat.o(1544);
    }
}
