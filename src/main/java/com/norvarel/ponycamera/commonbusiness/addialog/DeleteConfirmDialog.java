/*
 * Shows the same non-cancelable two-button layout as the other confirm dialogs, with the layout's
 * own description and labels left as they are. Cancel notifies the optional state listener and
 * dismisses. Confirm only notifies the listener and leaves the dialog open.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.ponycamera.commonbusiness.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class DeleteConfirmDialog extends AddDialogBase
{
    private TextView descText;

    private TextView cancelButton;

    private TextView confirmButton;

    public DeleteConfirmDialog(AddDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected void initViews() {
        MethodBeat.i(707);
        final View inflate = LayoutInflater.from(this.activity).inflate(R.layout.ponny_dialog_delete, null);
        this.setContentView(inflate);
        // With cancelable and cancel-on-outside both off, the back key and outside taps do not
        // close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.descText = (TextView)inflate.findViewById(R.id.tv_desc);
        this.cancelButton = (TextView)inflate.findViewById(R.id.tv_canel);
        this.confirmButton = (TextView)inflate.findViewById(R.id.tv_confirm);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MethodBeat.i(705);
                // The state listener is optional; when it is null, a cancel click just dismisses.
                if (DeleteConfirmDialog.this.stateListener != null) {
                    DeleteConfirmDialog.this.stateListener.onNegativeClick(DeleteConfirmDialog.this, DeleteConfirmDialog.this.cancelButton);
                }
                // Dismiss runs after the listener, so the listener sees the dialog still showing.
                DeleteConfirmDialog.this.dismiss();
                MethodBeat.o(705);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MethodBeat.i(706);
                // With no listener set, a confirm click has no effect, because nothing here
                // dismisses.
                if (DeleteConfirmDialog.this.stateListener != null) {
                    DeleteConfirmDialog.this.stateListener.onPositiveClick(DeleteConfirmDialog.this);
                }
                MethodBeat.o(706);
            }
        });
        MethodBeat.o(707);
    }

    @Override
    protected void initData() {
    }
}
