/*
 * Builds a guide dialog on the AddDialogBase flow: initViews inflates the layout and wires the
 * close icon to dismiss, then initData makes the open image pass a click to the base class's
 * stateListener as a positive click. initData reads openButton, so the base class must call
 * initViews before initData.
 */
package com.norvarel.ponycamera.commonbusiness.loginguide.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialogBase;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class RedPacketGuideDialog extends AddDialogBase {

    private ImageView openButton;
    private View closeButton;

    public RedPacketGuideDialog(AddDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected void initViews() {
        MethodBeat.i(1010);
        // The view is inflated with a null parent and then handed to setContentView, which
        // attaches it to the dialog.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_red_packet_guide, null);
        setContentView(inflate);
        openButton = inflate.findViewById(R.id.iv_open_btn);
        closeButton = inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1008);
                dismiss();
                MethodBeat.o(1008);
            }
        });
        MethodBeat.o(1010);
    }

    @Override
    protected void initData() {
        MethodBeat.i(1011);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(1009);
                // Rapid repeat taps, as judged by ClickUtil.isFastClick(), are dropped so the
                // positive callback does not fire twice; the exit beat is still recorded before
                // returning.
                if(ClickUtil.isFastClick()) {
                    MethodBeat.o(1009);
                    return;
                }
                if (stateListener != null){
                    stateListener.onPositiveClick(RedPacketGuideDialog.this);
                }
                MethodBeat.o(1009);
            }
        });
        MethodBeat.o(1011);
    }

}
