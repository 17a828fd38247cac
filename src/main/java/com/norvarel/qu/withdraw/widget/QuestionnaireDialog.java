/*
 * Modal questionnaire that builds its dialog and shows it as soon as it is constructed. The
 * options come from the user info in WithdrawConfigs, one RadioButton each, added in random order;
 * checking one recolors the new and the previous choice. Submitting sends the checked option id to
 * the repository. On success it opens the returned label through WithdrawBridge and passes the
 * reward value to the ResultListener. The dialog is dismissed on success and on failure alike.
 */
package com.norvarel.qu.withdraw.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.qu.withdraw.R;
import com.norvarel.qu.withdraw.helper.WithdrawBridge;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;
import com.norvarel.qu.withdraw.helper.WithdrawTracker;
import com.norvarel.qu.withdraw.model.RewardLabel;
import com.norvarel.qu.withdraw.config.QuestionOption;
import com.norvarel.qu.withdraw.repository.ApiException;
import com.norvarel.qu.withdraw.repository.ApiResponse;
import com.norvarel.qu.withdraw.repository.ResultCallback;
import com.norvarel.qu.withdraw.repository.WithdrawRepository;

public class QuestionnaireDialog {
    private AlertDialog dialog;

    //选中id
    private int defaultId = -1;
    /**
     * Id of the option currently checked, or -1 before any choice. It is used to restore the
     * unselected color on the previous option.
     */
    private int checkedId = -1;

    private RadioGroup optionGroup;

    private ResultListener listener;

    /**
     * The activity's inflater, resources and window are used directly, and the dialog is shown at
     * the end of the constructor.
     */
    public QuestionnaireDialog(Activity activity, ResultListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.ques, null);
        this.listener = listener;

        dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView btn = view.findViewById(R.id.ques_close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawTracker.trackCardClick("cancel", "user_questionnaire");

                dialog.dismiss();
            }
        });

        Button submit = view.findViewById(R.id.ques_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawTracker.trackCardClick("confirm", "user_questionnaire");

                submitAnswer();
            }
        });

        optionGroup = view.findViewById(R.id.ques_btn_group);

        // Density converts the dp sizes below: at density 3 each option is 474×123 px with a 30 px
        // top margin.
        float scale = activity.getResources().getDisplayMetrics().density;

        for (QuestionOption option : WithdrawConfigs.getUserInfo().getContents()) {
            RadioButton optionView = (RadioButton)activity.getLayoutInflater().inflate(R.layout.ques_item, null);

            // 设置自定义宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (158 * scale), (int) (41 * scale));
            layoutParams.setMargins(0, (int) (10 * scale), 0, 0);

            // The option id string is parsed as a decimal integer and becomes the RadioButton id,
            // which is the value sent on submit. Integer.parseInt throws NumberFormatException for
            // anything else.
            optionView.setId(Integer.parseInt(option.getId()));
            optionView.setText(option.getText());

            // 随机插入到末尾或开头
            optionGroup.addView(optionView, Math.random() > 0.5 ? -1 : 0);
            // Setting the params after addView replaces the defaults that addView generated and
            // requests a new layout.
            optionView.setLayoutParams(layoutParams);
        }

        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                radioButton.setTextColor(activity.getResources().getColor(R.color.ques_item_selected));

                if (QuestionnaireDialog.this.checkedId != -1) {
                    radioButton = group.findViewById(QuestionnaireDialog.this.checkedId);
                    radioButton.setTextColor(activity.getResources().getColor(R.color.ques_item_unselected));
                }

                QuestionnaireDialog.this.checkedId = checkedId;
            }
        });

        dialog.show();
    }

    private void submitAnswer() {
        // The request carries getCheckedRadioButtonId, which is -1 when nothing is checked.
        WithdrawRepository.getInstance().fetchProfessionOptions(new ResultCallback<ApiResponse<RewardLabel>>() {
            @Override
            public void onSuccess(ApiResponse<RewardLabel> response) {
                RewardLabel data = response.data;

                if (dialog != null) {
                    dialog.dismiss();
                }

                WithdrawBridge.openScheme(data.getUserLabel());

                if (listener != null) {
                    listener.onResult(data.getRewardValue());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Only ApiException messages are shown to the user; other failures just close the
                // dialog.
                if (throwable instanceof ApiException) {
                    ToastHelper.showText(((ApiException) throwable).getMessage());
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, optionGroup.getCheckedRadioButtonId());
    }
}
