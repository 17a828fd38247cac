/*
 * Builds the withdrawal-success dialog: title, subtitle and coin-reward lines come from popup
 * templates in WithdrawConfigs, with the caller's amount and reward substituted in. Cancel
 * dismisses; the make-money button opens the configured make-money URL from the host Activity and
 * then finishes it. Both clicks log under "withdraw_success".
 */
package com.norvarel.qu.withdraw.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.qu.withdraw.R;
import com.norvarel.qu.withdraw.helper.WithdrawBridge;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;
import com.norvarel.qu.withdraw.helper.WithdrawTracker;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 提现成功弹框
 */
public class WithdrawSuccessDialog extends BaseDialog {

    public WithdrawSuccessDialog(@NonNull Context context, String amount, String coinReward) {
        super(context);
        MethodBeat.i(1578);
        initView(context, amount, coinReward);
        MethodBeat.o(1578);
    }

    /**
     * The constructor's context is passed in rather than read back through getContext(), which for
     * a Dialog is a themed wrapper and would fail the Activity check in the make-money click.
     */
    private void initView(Context context, String amount, String coinReward) {
        MethodBeat.i(1579);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdraw_success, null);
        TextView tvCoinNum = view.findViewById(R.id.result_coin_num);
        TextView tvSuccessTitle = view.findViewById(R.id.withdraw_success_title);
        TextView tvSuccessSubtitle = view.findViewById(R.id.withdraw_success_subtitle);

        String successTitle = WithdrawConfigs.getPopup().getWithdrawSuccessTitle();
        String successSubtitle = WithdrawConfigs.getPopup().getWithdrawSuccessSubtitle();
        if (!TextUtils.isEmpty(successTitle)) {
            // A title template "${name} yuan sent" with amount "10" renders "10 yuan sent"; an
            // empty template keeps the layout's own text.
            tvSuccessTitle.setText(Html.fromHtml(successTitle.replace("${name}", amount)));
        }
        if (!TextUtils.isEmpty(successSubtitle)) {
            // The subtitle has no placeholder and is parsed as HTML as it stands.
            tvSuccessSubtitle.setText(Html.fromHtml(successSubtitle));
        }

        String coinRewardTemplate = WithdrawConfigs.getPopup().getQuesReward();
        // Shown only when both values are non-empty, as in the failure dialog; otherwise the view
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(coinReward) && !TextUtils.isEmpty(coinRewardTemplate)) {
            tvCoinNum.setVisibility(View.VISIBLE);
            tvCoinNum.setText(Html.fromHtml(coinRewardTemplate.replace("${reward}", coinReward)));
        }

        //取消
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1580);
                WithdrawTracker.trackCardClick("cancel", "withdraw_success");
                dismiss();
                MethodBeat.o(1580);
            }
        });

        //去赚钱
        view.findViewById(R.id.btn_make_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1576);
                WithdrawTracker.trackCardClick("confirm", "withdraw_success");
                // With a non-Activity context the click is only logged and the dialog stays open.
                if (null != context && context instanceof Activity) {
                    WithdrawBridge.openUrl((Activity) context, WithdrawConfigs.getUrlConfig().getMakeMoneyUrl());
                    ((Activity) context).finish();
                }
                MethodBeat.o(1576);
            }
        });

        setContentView(view);

        MethodBeat.o(1579);
    }

}
