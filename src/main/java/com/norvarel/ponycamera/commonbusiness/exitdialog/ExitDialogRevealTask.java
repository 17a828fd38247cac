/*
 * Runnable that calls showOpenAnimation on its dialog; ExitDialog posts it from onDialogShown, so
 * the work runs later on the view's thread.
 */
package com.norvarel.ponycamera.commonbusiness.exitdialog;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class ExitDialogRevealTask implements Runnable{

    private final ExitDialog dialog;

    ExitDialogRevealTask(ExitDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MethodBeat.i(1564);
        this.dialog.showOpenAnimation();
        MethodBeat.o(1564);
    }
}
