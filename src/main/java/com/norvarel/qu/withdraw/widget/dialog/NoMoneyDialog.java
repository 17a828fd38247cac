/*
 * Shows the no-money layout as a dialog with two buttons, each logging its click through
 * WithdrawTracker under the "no_money" key before acting. Cancel only dismisses; the make-money
 * button opens the configured make-money URL from the host Activity and then finishes that
 * Activity.
 */
package com.norvarel.qu.withdraw.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.norvarel.qu.withdraw.R;
import com.norvarel.qu.withdraw.helper.WithdrawBridge;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;
import com.norvarel.qu.withdraw.helper.WithdrawTracker;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 没钱弹窗
 */
public class NoMoneyDialog extends BaseDialog {

    /**
     * Kept because Dialog.getContext() returns a themed wrapper rather than the Activity passed
     * in, and the make-money click needs the Activity itself.
     */
    private Context context;

    public NoMoneyDialog(@NonNull Context context) {
        super(context);
        MethodBeat.i(1572);

        this.context = context;
        initView();

        MethodBeat.o(1572);
    }


    private void initView() {

        MethodBeat.i(1573);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_money, null);

        //取消
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1582);

                WithdrawTracker.trackCardClick("cancel", "no_money");
                dismiss();

                MethodBeat.o(1582);
            }
        });

        //去赚钱
        view.findViewById(R.id.btn_make_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1585);

                WithdrawTracker.trackCardClick("confirm", "no_money");
                // When the dialog was built from a non-Activity context the click is only logged;
                // nothing here dismisses the dialog, so it stays open.
                if (null != context && context instanceof Activity) {
                    WithdrawBridge.openUrl((Activity) context, WithdrawConfigs.getUrlConfig().getMakeMoneyUrl());
                    ((Activity) context).finish();
                }

                MethodBeat.o(1585);
            }
        });


        setContentView(view);

        MethodBeat.o(1573);
    }
}
