/*
 * Shows a reward dialog built from AdDialog.Builder. initViews picks the new or old layout by
 * newStyle and fills the title, subtitles, gold and money texts and the action button. It then
 * hands the view to bindViews for the ad area. When the close control isn't hidden, show starts a
 * three-second countdown that ends by swapping the countdown text for the close button. Both
 * buttons notify the DialogCallback and the DialogActionListener, then dismiss.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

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
import com.norvarel.ponycamera.commonbusiness.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * ad style
 */
public class DefaultAdDialog extends AdDialog implements View.OnClickListener {

    private ImageButton closeButton;
    private ImageView goldIconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView subtitleTopView;
    private LinearLayout bottomLayout;
    private TextView goldNumView;
    private TextView moneyNumView;
    private TextView closeCountdownView;
    private TextView goldDoubleView;
    private View shineView;

    public DefaultAdDialog(Builder builder) {
        super(builder);
    }

    /**
     * Runs from the AdDialog constructor, so only the base class's config and context are ready
     * here.
     */
    @Override
    protected void initViews() {
        int layout = config.isNewStyle() ? R.layout.dialog_ad_normal_new : R.layout.dialog_ad_normal;
        View view = LayoutInflater.from(context).inflate(layout, null);
        shineView = view.findViewById(R.id.iv_shine);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_shine_rotate);
        shineView.startAnimation(animation);
        closeButton = view.findViewById(R.id.ib_close_btn);
        closeCountdownView = view.findViewById(R.id.tv_close_btn);
        closeCountdownView.setVisibility(config.isCloseHidden() ? View.GONE : View.VISIBLE);
        goldIconView = view.findViewById(R.id.iv_goldicon);
        // adStyle 2 swaps the gold icon for the box image; any other value keeps the layout's
        // icon.
        if (config.getAdStyle() == 2) {
            goldIconView.setImageResource(R.mipmap.common_img_popup_tpo_box);
        }
        bottomLayout = view.findViewById(R.id.ll_bottom_root);

        // goldNumView and moneyNumView are looked up only when a price text exists, so otherwise
        // they stay null.
        if (!TextUtils.isEmpty(config.getGoldText()) || !TextUtils.isEmpty(config.getMoneyText())) {
            bottomLayout.setVisibility(View.VISIBLE);

            goldNumView = view.findViewById(R.id.tv_my_gold_num);
            moneyNumView = view.findViewById(R.id.tv_my_money_num);
            goldNumView.setText(config.getGoldText());
            moneyNumView.setText(config.getMoneyText());
        }

        goldDoubleView = view.findViewById(R.id.tv_gold_double);
        if (!TextUtils.isEmpty(config.getGoldDoubleText())) {
            goldDoubleView.setVisibility(View.VISIBLE);
            goldDoubleView.setText(config.getGoldDoubleText());
        }

        titleView = view.findViewById(R.id.tv_title);
        setHtmlText(titleView, config.getTitle());

        TextView bottomText = view.findViewById(R.id.tv_bottom);
        setHtmlText(bottomText, config.getBottomText());

        // Only the new-style layout has a top subtitle view, so it is looked up only there.
        if (config.isNewStyle()) {
            subtitleTopView = view.findViewById(R.id.tv_subtitle_top);
            setHtmlText(subtitleTopView, config.getTopSubtitle());
        }

        subtitleView = view.findViewById(R.id.tv_subtitle);
        setHtmlText(subtitleView, config.getSubtitle());

        // bindViews looks its ad views up in this same inflated view, so it works before
        // setContentView.
        bindViews(view);

        setContentView(view);
    }

    /**
     * Runs after initViews, so both buttons have already been found.
     */
    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(this);
        goldDoubleView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        if (showListener != null) {
            showListener.onShow();
        }

        // The countdown runs only when initViews made the countdown text visible; each call to
        // show starts a new one.
        if (!config.isCloseHidden()) {
            startCloseCountdown();
        }
    }

    // 3 秒倒计时结束后显示关闭按钮
    private void startCloseCountdown() {
        closeCountdownView.setText(String.valueOf(3));
        // Shows 3 first, then emits 0, 1 and 2 one second apart, mapped to 2, 1 and 0. Updates
        // arrive on the main thread, and completion after the third value hides the countdown and
        // reveals closeButton, about three seconds in total.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(3)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 2 - aLong;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        showCount(aLong);
                    }

                    void showCount(Long aLong) {
                        closeCountdownView.setText(String.valueOf(aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        closeCountdownView.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * A tap is ignored when ClickUtil.isFastDoubleClick reports true. Close calls onClose on both
     * listeners, and the double button calls onReward then onGoldDouble. Each then dismisses, so
     * the callbacks run while the dialog is still showing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_close_btn) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (listener != null) {
                listener.onClose();
            }
            if (actionListener != null) {
                actionListener.onClose();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_gold_double) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            if (listener != null) {
                listener.onReward();
            }
            if (actionListener != null) {
                actionListener.onGoldDouble();
            }
            dismiss();
        }
    }
}
