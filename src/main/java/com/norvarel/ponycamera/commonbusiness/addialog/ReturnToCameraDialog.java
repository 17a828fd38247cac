/*
 * Non-cancelable two-button dialog on the shared delete layout. Its description is always replaced
 * with a fixed prompt about deleting and going back to the camera page, while the button labels
 * keep the layout's text. Cancel notifies the optional state listener and then dismisses; confirm
 * only notifies it and leaves the dialog shown.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.ponycamera.commonbusiness.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ReturnToCameraDialog extends AddDialogBase
{
    private TextView descText;

    private TextView cancelButton;

    private TextView confirmButton;

    public ReturnToCameraDialog(AddDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected void initViews() {
        MethodBeat.i(710);
        final View inflate = LayoutInflater.from(this.activity).inflate(R.layout.ponny_dialog_delete, null);
        this.setContentView(inflate);
        // With both flags off, only the buttons or other code can close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.descText = (TextView)inflate.findViewById(R.id.tv_desc);
        this.cancelButton = (TextView)inflate.findViewById(R.id.tv_canel);
        this.confirmButton = (TextView)inflate.findViewById(R.id.tv_confirm);
        // This dialog does not read titleText; the description is always this literal.
        this.descText.setText("确认删除并返回拍照页吗？");
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MethodBeat.i(708);
                if (ReturnToCameraDialog.this.stateListener != null) {
                    // The cancel button itself is passed as the clicked view, before dismiss runs.
                    ReturnToCameraDialog.this.stateListener.onNegativeClick(ReturnToCameraDialog.this, ReturnToCameraDialog.this.cancelButton);
                }
                ReturnToCameraDialog.this.dismiss();
                MethodBeat.o(708);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MethodBeat.i(709);
                if (ReturnToCameraDialog.this.stateListener != null) {
                    // No dismiss follows, so the listener decides whether the dialog closes after
                    // a confirm.
                    ReturnToCameraDialog.this.stateListener.onPositiveClick(ReturnToCameraDialog.this);
                }
                MethodBeat.o(709);
            }
        });
        MethodBeat.o(710);
    }

    @Override
    protected void initData() {
    }
}
