/*
 * Builds a non-cancelable confirm dialog on the shared delete layout. The description and both
 * button labels come from the builder's title and button texts when those are non-empty; otherwise
 * the layout's own text stays. The cancel button reports to the optional state listener and then
 * dismisses. The confirm button only reports, so closing after a confirm is left to the listener.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.ponycamera.commonbusiness.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ConfirmTwoButtonDialog extends AddDialogBase
{
    private TextView descText;

    private TextView cancelButton;

    private TextView confirmButton;

    public ConfirmTwoButtonDialog(AddDialog.Builder builder) {
        super(builder);
    }

    /**
     * The layout is inflated with a null parent and then passed to setContentView, so the views
     * looked up below are its children.
     */
    @Override
    protected void initViews() {
        MethodBeat.i(704);
        final View inflate = LayoutInflater.from(this.activity).inflate(R.layout.ponny_dialog_delete, null);
        this.setContentView(inflate);
        // With both flags off, the back key and taps outside leave the dialog open, so the buttons
        // are the user's way out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.descText = (TextView)inflate.findViewById(R.id.tv_desc);
        // A null or empty title keeps the layout's description.
        if (!TextUtils.isEmpty(this.titleText)) {
            this.descText.setText(this.titleText);
        }
        this.cancelButton = (TextView)inflate.findViewById(R.id.tv_canel);
        this.confirmButton = (TextView)inflate.findViewById(R.id.tv_confirm);
        // Each label is checked on its own, so a builder can replace one button's text and keep
        // the other.
        if (!TextUtils.isEmpty(this.negativeButtonText)) {
            this.cancelButton.setText(this.negativeButtonText);
        }
        if (!TextUtils.isEmpty(this.positiveButtonText)) {
            this.confirmButton.setText(this.positiveButtonText);
        }
        // The listener is told before dismiss() runs, and it receives the cancel button itself as
        // the clicked view.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MethodBeat.i(702);
                if (ConfirmTwoButtonDialog.this.stateListener != null) {
                    ConfirmTwoButtonDialog.this.stateListener.onNegativeClick(ConfirmTwoButtonDialog.this, ConfirmTwoButtonDialog.this.cancelButton);
                }
                ConfirmTwoButtonDialog.this.dismiss();
                MethodBeat.o(702);
            }
        });
        // Unlike cancel, confirm does not dismiss; the dialog stays shown until the listener or
        // other code closes it.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MethodBeat.i(703);
                if (ConfirmTwoButtonDialog.this.stateListener != null) {
                    ConfirmTwoButtonDialog.this.stateListener.onPositiveClick(ConfirmTwoButtonDialog.this);
                }
                MethodBeat.o(703);
            }
        });
        MethodBeat.o(704);
    }

    @Override
    protected void initData() {
    }
}
