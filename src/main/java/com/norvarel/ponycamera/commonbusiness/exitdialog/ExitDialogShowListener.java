/*
 * Show listener that forwards the show event to ExitDialog.onDialogShown, which posts the reveal
 * task. ExitDialog installs it in initData, and this.dialog is the ExitDialog, not the onShow
 * argument.
 */
package com.norvarel.ponycamera.commonbusiness.exitdialog;

import android.content.DialogInterface;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class ExitDialogShowListener implements DialogInterface.OnShowListener{
    
    private final ExitDialog dialog;

    ExitDialogShowListener(ExitDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog){
        MethodBeat.i(1563);
        this.dialog.onDialogShown(dialog);
        MethodBeat.o(1563);
    }
}
