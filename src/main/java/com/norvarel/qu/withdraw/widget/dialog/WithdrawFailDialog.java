/*
 * Builds the withdrawal-failed dialog from the caller's amount, coin reward and message plus popup
 * templates from WithdrawConfigs. The title and reward lines are HTML templates with a placeholder
 * swapped for a caller value, and each view keeps its layout text when its source is empty. Cancel
 * and acknowledge both log under "qs_withdraw_error" and dismiss.
 */
package com.norvarel.qu.withdraw.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarel.qu.withdraw.R;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;
import com.norvarel.qu.withdraw.helper.WithdrawTracker;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 提现失败弹框
 */
public class WithdrawFailDialog extends BaseDialog {

    public WithdrawFailDialog(@NonNull Context context, String amount, String coinReward, String cashConfirmMsg) {
        super(context);

        MethodBeat.i(1574);
        initView(amount, coinReward, cashConfirmMsg);
        MethodBeat.o(1574);

    }

    private void initView(String amount, String coinReward, String cashConfirmMsg) {
        MethodBeat.i(1575);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdraw_fail, null);

        TextView tvResultCoinNum = view.findViewById(R.id.result_coin_num);
        TextView tvFailTitle = view.findViewById(R.id.withdraw_fail_title);
        TextView tvFailSubtitle = view.findViewById(R.id.withdraw_fail_subtitle);
        // "${name}" in the configured title is replaced by amount before HTML parsing, so an
        // amount of "5" in "Failed to withdraw ${name}" shows "Failed to withdraw 5".
        String failTitle = WithdrawConfigs.getPopup().getWithdrawFailTitle();
        if (!TextUtils.isEmpty(failTitle)) {
            tvFailTitle.setText(Html.fromHtml(failTitle.replace("${name}", amount)));
        }
        // Unlike the title, the caller's message is shown as plain text.
        if (!TextUtils.isEmpty(cashConfirmMsg)) {
            tvFailSubtitle.setText(cashConfirmMsg);
        }

        String coinRewardTemplate = WithdrawConfigs.getPopup().getQuesReward();

        // The reward line keeps its layout visibility unless both the reward and the template are
        // non-empty; for example template "+${reward} coins" with reward "30" shows "+30 coins".
        if (!TextUtils.isEmpty(coinReward) && !TextUtils.isEmpty(coinRewardTemplate)) {
            tvResultCoinNum.setVisibility(View.VISIBLE);
            tvResultCoinNum.setText(Html.fromHtml(coinRewardTemplate.replace("${reward}", coinReward)));
        }

        //取消
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1577);

                WithdrawTracker.trackCardClick("cancel", "qs_withdraw_error");
                dismiss();

                MethodBeat.o(1577);
            }
        });
        //知道了
        view.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodBeat.i(1586);

                WithdrawTracker.trackCardClick("confirm", "qs_withdraw_error");
                dismiss();

                MethodBeat.o(1586);
            }
        });

        setContentView(view);

        MethodBeat.o(1575);
    }


}
