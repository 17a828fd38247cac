/*
 * Shows a not-qualified dialog whose subtitle comes from the caller, with cancel and acknowledge
 * buttons that both log a click under the "no_qualify" key and then dismiss.
 */
package com.norvarel.qu.withdraw.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.qu.withdraw.R;
import com.norvarel.qu.withdraw.helper.WithdrawTracker;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 不合格弹框
 */
public class NoQualifyDialog extends BaseDialog {

    /**
     * The subtitle is set as plain text, with no HTML parsing, and replaces whatever text the
     * layout gives that view.
     */
    public NoQualifyDialog(@NonNull Context context, String subtitle) {
        super(context);
        MethodBeat.i(1583);
        initView(subtitle);
        MethodBeat.o(1583);
    }

    private void initView(String subtitle) {
        MethodBeat.i(1584);

        // The view is inflated with no parent and installed with setContentView only at the end,
        // after both listeners are wired.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_qualify, null);
        ((TextView) view.findViewById(R.id.no_qualify_subtitle)).setText(subtitle);

        //取消
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1571);

                // Both buttons close the dialog the same way; only the first tracking argument,
                // "cancel" or "confirm", tells them apart.
                WithdrawTracker.trackCardClick("cancel", "no_qualify");
                dismiss();

                MethodBeat.o(1571);
            }
        });

        //知道了
        view.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1581);

                WithdrawTracker.trackCardClick("confirm", "no_qualify");
                dismiss();

                MethodBeat.o(1581);
            }
        });

        setContentView(view);

        MethodBeat.o(1584);
    }
}
