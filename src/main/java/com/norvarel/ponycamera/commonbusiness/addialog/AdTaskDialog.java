/*
 * Shows a task reward popup. It fills its layout from the builder values in AddDialogBase, then on
 * show counts down three seconds before the close button appears and loads an ad. initViews must
 * assign the view fields before initData sets click handlers on closeButton and messageView. A
 * messageView tap either runs a reward video, which dismisses the dialog and notifies
 * actionListener on close or error, or is passed to stateListener, depending on showDivider.
 * dismiss clears the shine animation and cancels the countdown.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iclicash.advlib.ui.banner.ADBanner;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.ad.AdEventListener;
import com.norvarel.ponycamera.commonbusiness.ad.AdLauncher;
import com.norvarel.ponycamera.commonbusiness.ad.AdLoadListener;
import com.norvarel.ponycamera.commonbusiness.ad.AdManager;
import com.norvarel.ponycamera.commonbusiness.utils.AdSlotUtils;

/**
 * Uses the same title, button, gold count and ad slots as the other dialogs. It fills no icon or
 * extra message line.
 */
class AdTaskDialog extends AddDialogBase implements View.OnClickListener {

    private ImageButton closeButton;
    /**
     * Shows the remaining seconds and disappears when the countdown finishes.
     */
    private TextView closeText;
    private View shineView;
    /**
     * Built in initViews, started in show and cancelled in dismiss.
     */
    private CountDownTimer countDownTimer;
    private ImageView goldIcon;
    private TextView myGoldNum;
    private LinearLayout bottomRoot;
    /**
     * Target of a bidding ad. adBanner takes a banner instead when bidding is off.
     */
    private FrameLayout biddingRoot;
    private ADBanner adBanner;

    public AdTaskDialog(AddDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected void initData() {
        // Both views come from initViews. If this ran earlier, the null references would throw
        // here.
        closeButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_layout_task_ad_dialog, null);
        setContentView(view);
        shineView = view.findViewById(R.id.iv_shine);
        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.common_shine_rotate);
        // The rotation runs until dismiss clears it.
        shineView.startAnimation(loadAnimation);
        closeButton = view.findViewById(R.id.ib_close_btn);
        closeText = view.findViewById(R.id.tv_close_btn);
        // Inherited fields pointed at this layout's views. stateListener later receives
        // messageView.
        titleView = (TextView) view.findViewById(R.id.tv_congratulations);
        messageView = (TextView) view.findViewById(R.id.tv_gold_double);
        goldIcon = view.findViewById(R.id.iv_goldicon);
        biddingRoot = view.findViewById(R.id.fl_ad_bidding);
        myGoldNum = view.findViewById(R.id.tv_my_gold_num);
        bottomRoot = view.findViewById(R.id.ll_bottom_root);
        adBanner = view.findViewById(R.id.adbanner);
        // Creating the timer here lets the first show simply start it.
        createCountDownTimer();

        // canceledOnTouchOutside decides whether the bottom row is shown.
        if (canceledOnTouchOutside) {
            bottomRoot.setVisibility(View.VISIBLE);
        } else {
            bottomRoot.setVisibility(View.GONE);
        }

        // Null or empty strings leave the layout defaults, and a textColor of -1 leaves the
        // default color.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            messageView.setText(positiveText);
        }
        if (-1 != textColor) {
            messageView.setTextColor(textColor);
        }
        // showCloseIcon governs the visibility of the messageView button.
        if (showCloseIcon) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentText)) {
            myGoldNum.setText(contentText);
        }
    }

    // Counts down three seconds in the close text, then swaps it for the close button.
    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 2999 ms shows 2 + 1 = 3, 1999 shows 2 and 999
                // shows 1. The number is computed before being turned into text.
                closeText.setText(millisUntilFinished / 1000 + 1 + "");
            }

            @Override
            public void onFinish() {
                // After 3000 ms the countdown gives way to the close button.
                closeText.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // If there is no timer yet, one is built first, so start never runs on null.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            createCountDownTimer();
            countDownTimer.start();

        }
        com.norvarel.framework.core.log.Logger.d("ADTaskDialog", "show: clipAdlsotid=" + tag);
        // Nothing is requested unless tag is non-empty and AdSlotUtils returns a non-empty slot id
        // for it. In that case only biddingRoot is hidden.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(AdSlotUtils.getSlotId(tag))) {
            // The bidding flag picks the container: biddingRoot for bidding ads, adBanner for
            // banners.
            if (AdManager.isBiddingEnabled()) {
                AdManager.loadBiddingAd(tag, biddingRoot, new AdLoadListener() {
                    @Override
                    public void onAdRequest() {

                    }

                    @Override
                    public void onAdLoaded() {
                        // On success, the filled container is shown and the other hidden, so one
                        // ad area is visible.
                        biddingRoot.setVisibility(View.VISIBLE);
                        adBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        // On failure, both areas are hidden.
                        biddingRoot.setVisibility(View.GONE);
                        adBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
            } else {
                AdManager.loadBannerAd(activity, tag, adBanner, new AdLoadListener() {
                    @Override
                    public void onAdRequest() {

                    }

                    @Override
                    public void onAdLoaded() {
                        adBanner.setVisibility(View.VISIBLE);
                        biddingRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailed(String msg) {

                        biddingRoot.setVisibility(View.GONE);
                        adBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
            }

        } else {
            // adBanner is left as the layout sets it, and only biddingRoot is hidden.
            biddingRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the reward video for imageUrl. Closing it or an error dismisses the dialog, then
     * calls actionListener if it is set.
     */
    public void showRewardVideo() {
        if (AdManager.isBiddingEnabled()) {
            // Bidding launches with the slot id looked up from imageUrl. The non-bidding launcher
            // below takes imageUrl directly.
            AdLauncher.launchBiddingRewardVideo(activity, AdSlotUtils.getSlotId(imageUrl), new AdEventListener() {
                @Override
                public void onAdClose() {
                    // The dialog is already dismissed when the listener runs.
                    dismiss();
                    if (null != actionListener) {
                        actionListener.onAdClose();
                    }
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdError() {
                    dismiss();
                    if (null != actionListener) {
                        actionListener.onAdError();
                    }
                }

                @Override
                public void onReward() {

                }
            });
        } else {
            AdLauncher.launchRewardVideo(activity, new AdEventListener() {
                @Override
                public void onAdClose() {
                    dismiss();
                    if (null != actionListener) {
                        actionListener.onAdClose();
                    }
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdError() {
                    dismiss();
                    if (null != actionListener) {
                        actionListener.onAdError();
                    }
                }

                @Override
                public void onReward() {

                }
            }, imageUrl);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_close_btn) {
            // Repeat taps on the close button inside ClickUtil's default window are ignored.
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            dismiss();
        } else if (view.getId() == R.id.tv_gold_double) {
            // The check with 2000 stops a double tap from starting two reward videos.
            if (ClickUtil.isFastDoubleClick(-1, 2000)) {
                return;
            }
            // If showDivider is true, the video plays here. If it is false, stateListener handles
            // the tap with this dialog and messageView, and the tap is dropped when no listener is
            // set.
            if (showDivider) {
                showRewardVideo();
            } else {
                if (null != stateListener) {
                    stateListener.onDoubleCoinClick(this, messageView);
                }
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null checks let dismiss run even if initViews never assigned these fields.
        if (null != shineView) {
            shineView.clearAnimation();
        }
        if (null != countDownTimer) {
            // Cancelling the timer keeps onFinish from running against the views of a dismissed
            // dialog.
            countDownTimer.cancel();
        }
    }
}
