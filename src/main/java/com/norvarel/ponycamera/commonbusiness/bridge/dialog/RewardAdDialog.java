/*
 * Concrete reward dialog that builds its layout from the builder's texts and runs a three-second
 * countdown before the close button appears. initContent fills each optional text only when it is
 * set, then hands the root to initViews so the ad area loads. show starts the countdown, and
 * onClick routes the two buttons to the callback and close listener before dismissing. dismiss
 * also stops the double button's pulse animation.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 奖励弹框
 */
public class RewardAdDialog extends BaseAdDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView subtitleText;
    private TextView doubleText;

    private TextView closeText;
    private ImageButton closeButton;
    private ImageView goldIcon;

    private LinearLayout bottomRoot;
    private TextView goldNumText;
    private TextView moneyNumText;

    /**
     * The super constructor already runs initContent and bindListeners. The view fields declare no
     * initializers, so the values assigned there are kept.
     */
    public RewardAdDialog(AdDialogBuilder builder) {
        super(builder);
    }


    @Override
    protected void initContent() {
        MethodBeat.i(900);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_rz_ad_normal, null);
        closeButton = view.findViewById(R.id.ib_close_btn);
        closeText = view.findViewById(R.id.tv_close_btn);

        goldIcon = view.findViewById(R.id.iv_goldicon);
        // Type 2 swaps in the box image; every other type keeps the layout's default icon.
        if (builder.getType() == 2) {
            goldIcon.setImageResource(R.mipmap.common_img_popup_tpo_box);
        }


        bottomRoot = view.findViewById(R.id.ll_bottom_root);
        // The gold and money row appears if either text is set, as it is after setMoney has run.
        // The two text views are only looked up inside this branch.
        if (!TextUtils.isEmpty(builder.getGoldText()) || !TextUtils.isEmpty(builder.getMoneyText())) {
            bottomRoot.setVisibility(View.VISIBLE);
            goldNumText = view.findViewById(R.id.tv_my_gold_num);
            moneyNumText = view.findViewById(R.id.tv_my_money_num);

            goldNumText.setText(builder.getGoldText());
            moneyNumText.setText(builder.getMoneyText());
        }


        doubleText = view.findViewById(R.id.tv_gold_double);
        // The button is only made visible when it has text. bindListeners still attaches a click
        // listener to it even when it stays hidden.
        if (!TextUtils.isEmpty(builder.getDoubleText())) {
            Animation animationFlash;
            animationFlash = AnimationUtils.loadAnimation(BaseApplication.getInstance(), R.anim.ad_button_scale_anim);
            doubleText.startAnimation(animationFlash);
            doubleText.setVisibility(View.VISIBLE);
            doubleText.setText(builder.getDoubleText());
        }

        titleText = view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(builder.getTitle())) {
            titleText.setVisibility(View.VISIBLE);

            // On Android N and later the title is parsed with the legacy HTML mode; older versions
            // use the single-argument form.
            Spanned text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(builder.getTitle(), Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(builder.getTitle());
            titleText.setText(text);
        }

        TextView bottomText = view.findViewById(R.id.tv_bottom);
        if (!TextUtils.isEmpty(builder.getBottomText())) {
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(builder.getBottomText(), Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(builder.getBottomText()));
        }

        subtitleText = view.findViewById(R.id.tv_subtitle);
        if (!TextUtils.isEmpty(builder.getSubtitle())) {
            subtitleText.setVisibility(View.VISIBLE);
            Spanned text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(builder.getSubtitle(), Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(builder.getSubtitle());
            subtitleText.setText(text);
        }

        // Runs after every text is filled and before the view is attached, and this is where the
        // ad request starts.
        initViews(view);
        setContentView(view);
        MethodBeat.o(900);
    }


    @Override
    protected void bindListeners() {
        MethodBeat.i(901);

        closeButton.setOnClickListener(this);
        doubleText.setOnClickListener(this);

        MethodBeat.o(901);
    }

    @Override
    public void show() {
        MethodBeat.i(902);
        super.show();
        if (showListener != null) {
            showListener.onShow();
        }

        /* 最多显示3s,3s后显示关闭键 */
        closeText.setText(String.valueOf(3));
        // interval emits 0, 1 and 2 at one-second steps, and map turns them into 2, 1 and 0. The
        // label therefore reads 3, 2, 1, 0 over three seconds. The results are observed on the
        // main thread because the interval ticks off the UI thread.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(3)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        MethodBeat.i(899);
                        Long value = reverse(aLong);
                        MethodBeat.o(899);
                        return value;
                    }

                    public Long reverse(Long aLong) {
                        MethodBeat.i(898);
                        // For example, the first tick 0 becomes 2, which follows the initial "3"
                        // set above.
                        Long value = 2 - aLong;
                        MethodBeat.o(898);
                        return value;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long value) {
                        MethodBeat.i(897);
                        showCountdown(value);
                        MethodBeat.o(897);
                    }

                    public void showCountdown(Long value) {
                        MethodBeat.i(895);
                        if (closeText != null) {
                            closeText.setText(String.valueOf(value));
                        }
                        MethodBeat.o(895);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs after the third tick, hiding the countdown and showing the close
                    // button.
                    @Override
                    public void onComplete() {
                        MethodBeat.i(896);
                        closeText.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                        MethodBeat.o(896);
                    }
                });
        MethodBeat.o(902);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(903);
        int id = v.getId();
        if (id == R.id.ib_close_btn) {
            if (ClickUtil.isFastClick()) {
                MethodBeat.o(903);
                return;
            }

            if (callback != null) {
                callback.onClose();
            }

            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();


        } else if (id == R.id.tv_gold_double) {
            if (ClickUtil.isFastClick()) {
                MethodBeat.o(903);
                return;
            }


            if (callback != null) {
                callback.onReward();
            }

            if (closeListener != null) {
                closeListener.onDouble();
            }
            dismiss();
        }
        MethodBeat.o(903);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(904);
        super.dismiss();
        if (doubleText.getAnimation() != null) {
            doubleText.clearAnimation();
        }
        MethodBeat.o(904);
    }


}
