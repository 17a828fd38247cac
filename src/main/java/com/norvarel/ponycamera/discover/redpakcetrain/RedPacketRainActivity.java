/*
 * Runs a timed red-packet rain game for a logged-in user and pays out the coins through a rewarded
 * video. The presenter delivers the rain settings to updateRedPacketInfo, and the countdown view
 * then calls startCountDown. startCountDown builds the one-second timer and posts startRain to the
 * rain view, and each hit adds to earnedCoins through onHitTheTarget. When the timer ends, a
 * loading dialog shows for 1.5 s, followed by the result dialog; its confirm button plays a reward
 * video, and closing a completed video asks the presenter to claim earnedCoins, which answers
 * through rewardSuccess or onRewardFail. Pausing freezes the timer, resuming restarts it, and
 * destruction cancels it and dismisses every dialog.
 */
package com.norvarel.ponycamera.discover.redpakcetrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.norvarel.feed.video.timer.PausableCountDownTimer;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.common.widgets.card.BaseCardDialog;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.ad.AdLauncher;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.view.LoadingDialog;
import com.norvarel.ponycamera.discover.R;
import com.norvarel.ponycamera.discover.redpakcetrain.presenter.RedPacketRainContract;
import com.norvarel.ponycamera.discover.redpakcetrain.presenter.RedPacketRainPresenter;
import com.norvarel.ponycamera.discover.redpakcetrain.model.RedPacketRainModel;
import com.norvarel.ponycamera.discover.redpakcetrain.model.RedPacketRainRewardModel;
import com.norvarel.ponycamera.discover.redpakcetrain.widgets.RedPacketRainCountDownView;
import com.norvarel.ponycamera.discover.redpakcetrain.widgets.RedPacketRainResultDialog;
import com.norvarel.ponycamera.discover.redpakcetrain.widgets.RedPacketRainView;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route("ponny://com.norvarel.ponycamera/RedPacketRainActivity")
public class RedPacketRainActivity extends BaseActivity implements View.OnClickListener,
        RedPacketRainContract.View2,
        RedPacketRainView.OnHitListener {

    public static final String TAG = RedPacketRainActivity.class.getSimpleName();
    private RedPacketRainView rainView;
    private RedPacketRainCountDownView countDownView;
    private TextView timerText;
    private ImageView backView;
    /**
     * Seconds left in the round: set from the configured duration before play, rewritten on each
     * tick and zeroed on finish; onPause only pauses the timer while it is above zero.
     */
    private int remainingSeconds = 0;
    private PausableCountDownTimer timer;
    /**
     * Set when the activity pauses with time left and cleared on resume; if the pre-rain countdown
     * ends while it is set, startCountDown finishes the activity instead of starting play.
     */
    private boolean timerPaused;
    /**
     * Running total of coins from hits; it is given to the rain view on start, shown in the result
     * dialog and claimed after the reward video.
     */
    private int earnedCoins;
    private RedPacketRainModel rainModel;
    private int packetDelay;
    private com.norvarel.ponycamera.discover.redpakcetrain.presenter.RedPacketRainPresenter presenter;
    private RedPacketRainResultDialog resultDialog;
    private LoadingDialog loadingDialog;
    private AddDialog addDialog = null;
    /**
     * Both this and highlightColor are set in doAfterInit, and highlightText reads them for every
     * timer label.
     */
    private Pattern pattern;
    private int highlightColor;

    @Override
    public void initWidgets() {
        rainView = (RedPacketRainView) findViewById(R.id.view_red_packet_rain);
        countDownView = (RedPacketRainCountDownView) findViewById(R.id.view_count_down);
        timerText = (TextView) findViewById(R.id.tv_timer);
        backView = (ImageView) findViewById(R.id.iv_back);
        PageReport.trackEvent("red_enveloped_rain", "view_page");
    }

    @Override
    public void setListener() {
        rainView.setOnRedPacketRainListener(this);
        // Play starts only when the pre-rain countdown view reports that it has finished.
        countDownView.setFinishListener(new RedPacketRainCountDownView.OnFinishListener() {
            public void onCountDownFinished() {
                startCountDown();
            }
        });
        backView.setOnClickListener(this);
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();

        // Without a logged-in account the page closes before a presenter exists, so presenter
        // stays null and doAfterInit requests nothing.
        if (!AccountManager.isLogin()) {
            finish();
            return;
        }
        PopupManager.getInstance().clear();
        initPresenter();
    }

    @Override
    public void doAfterInit() {
        if (presenter != null) {
            // 请求红包信息
            presenter.loadRedPacketInfo();
        }
        // The pattern matches from the first digit to the end of the text, so for "剩余 15s"
        // highlightText colours "15s".
        pattern = Pattern.compile("[0-9].+");
        highlightColor = Color.parseColor("#FDD654");
    }

    /**
     * Reuses an existing presenter and attaches this view only if it is not already attached, so a
     * repeated call does not attach twice.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new RedPacketRainPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        presenter.onViewInited();
    }

    final void startCountDown() {
        // A countdown that ends while the activity is paused closes the page instead of starting a
        // round nobody sees.
        if (timerPaused) {
            finish();
            return;
        }
        // Stops any earlier timer before it is replaced, so two timers are not left ticking.
        if (timer != null) {
            timer.cancel();
        }
        // Counts down the whole round in one-second ticks, so a 30 s duration gives 30000 ms. Each
        // tick writes back the whole seconds left, which keeps the value that onPause checks
        // current.
        timer = new PausableCountDownTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) (millisUntilFinished / 1000);
                updateTimerText();
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                updateTimerText();
                if (rainView != null) {
                    rainView.stopWithSnapshot();
                }
                // If no packet was hit, the result still offers the configured minimum coin
                // amount.
                if (earnedCoins <= 0) {
                    earnedCoins = rainModel.getRainConfig().getMinCoin();
                }
                // Passing true shows the loading dialog first; the result dialog follows 1.5 s
                // later.
                showResult(true);
            }
        };
        if (rainView != null) {
            // startRain is queued on the rain view's handler instead of running at once, so it
            // runs after work already queued for that view.
            rainView.post(new Runnable() {
                public void run() {
                    startRain();
                }
            });
        }
    }

    final void startRain() {
        // Depends on the timer built in startCountDown and on rainModel from updateRedPacketInfo.
        timer.start();
        // The second range argument is the width of the range, not its top: a minimum of 10 and a
        // maximum of 50 pass 10 and 40.
        rainView.setMaxScore(rainModel.getRainConfig().getTotalCoinLimit())
                .setScoreRange(rainModel.getRainConfig().getMinCoin(), rainModel.getRainConfig().getMaxCoin() - rainModel.getRainConfig().getMinCoin())
                .start(earnedCoins, packetDelay);
    }

    private void updateTimerText() {
        if (timerText != null) {
            // Rebuilt on every tick; the label stays hidden until the first update and is made
            // visible then.
            timerText.setText(highlightText(String.format("剩余 %ds", remainingSeconds)));
            if (timerText.getVisibility() == View.GONE) {
                timerText.setVisibility(View.VISIBLE);
            }
        }
    }

    private SpannableStringBuilder highlightText(String text) {
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            // Only the first match is coloured, and text with no digit stays plain.
            ss.setSpan(new ForegroundColorSpan(highlightColor), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    /**
     * With loading true, this shows a spinner, returns, and leaves the rest to
     * dismissLoadingThenShowResult after 1500 ms. With false, it shows the result dialog unless
     * the activity is finishing or destroyed.
     */
    private void showResult(boolean loading) {
        if (loading) {
            // A failure to show the spinner is swallowed, and the delayed result still follows.
            try {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            } catch (Exception e) {
                //ignore
            }
            countDownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingThenShowResult();
                }
            }, 1500);
            return;
        }

        if (!isFinishing() && !isDestroyed()) {
            // The dialog is built once, so it keeps the earnedCoins value from its first creation.
            // Later calls, such as the one after onRewardFail, reuse it and only reset its
            // listeners.
            if (resultDialog == null) {
                resultDialog = new RedPacketRainResultDialog(this, earnedCoins);
            }
            resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    PageReport.trackShow("red_enveloped_rain", "card_window",
                            JsonParamsBuilder.create().put("type", "red_enveloped_rain").toStringMap());
                }
            });
            resultDialog.setListener(new BaseCardDialog.CardDialogListener() {
                @Override
                public void onShow(BaseCardDialog dialog) {

                }

                @Override
                public void onConfirm(BaseCardDialog dialog) {
                    // Taps within 2000 ms of the last accepted one are ignored, so a single
                    // confirm does not load several ads.
                    if (ClickUtil.isFastClick(-1, 2000)) {
                        return;
                    }

                    PageReport.trackClick("red_enveloped_rain", "card_click_btn",
                            JsonParamsBuilder.create().put("context", "red_enveloped_rain").toStringMap());

                    showRewardAd();
                }

                @Override
                public void onClose(BaseCardDialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onBgClick(BaseCardDialog dialog) {

                }
            });
            PopupManager.show(this, resultDialog);
        }
    }

    final void dismissLoadingThenShowResult() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            //ignore
        }
        showResult(false);
    }

    /**
     * 广告
     */
    private void showRewardAd() {
        // The ad loads with rainModel's ad slot; a load failure only shows a toast and leaves the
        // result dialog open for another try.
        AdLauncher.launchRewardVideo(rainModel.getAdSlot(), null,
                new AdLauncher.AdLoadCallback() {
                    @Override
                    public void onADLoaded(IMultiAdObject object) {
                        if (object != null) {
                            object.showRewardVideo(RedPacketRainActivity.this);
                        }
                    }

                    @Override
                    public void onAdFailed(String message) {
                        MsgUtils.showToast(RedPacketRainActivity.this, "网络开小差咯～请稍后重试");
                    }

                    @Override
                    public void onBecauseOfPure() {

                    }
                }, new AdRequestParam.ADRewardVideoListener() {
                    // Set only when the video played to the end. The claim happens on close, and
                    // the flag is then cleared so a later close cannot claim again.
                    boolean rewarded;

                    @Override
                    public void onAdShow(Bundle bundle) {

                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        // A fully watched video removes the result dialog, so the next screen
                        // comes from rewardSuccess or onRewardFail.
                        if (resultDialog != null) {
                            resultDialog.dismiss();
                        }
                        rewarded = true;
                    }

                    @Override
                    public void onVideoError(Bundle bundle) {

                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        if (rewarded) {
                            if (presenter != null) {
                                presenter.receiveReward(earnedCoins);
                            }
                            rewarded = false;
                        }
                    }

                    @Override
                    public void onAdClick(Bundle bundle) {

                    }

                    @Override
                    public void onReward(Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo(Bundle bundle) {

                    }
                });
    }

    /**
     * 展示领取成功弹窗
     *
     * @param coins 获取的金币数
     * @param money 总金币数，按 10000 金币 = 1 元换算显示
     */
    private void showRewardDialog(int coins, int money) {
        AddDialog.Builder builder = new AddDialog.Builder(this, 1004);
        builder.setTag(rainModel.getPatchAdSlot());
        String titleStr = "恭喜获得" + coins + "金币";

        SpannableString span = new SpannableString(titleStr);
        // Colouring starts at index 4, just past the four-character prefix, so for 35 coins the
        // span covers "35金币".
        span.setSpan(new ForegroundColorSpan(0xFFFF7B02), 4, titleStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setTitle(span);
        builder.setAutoDismiss(false);

        String balanceStr = money + "≈";
        // money is converted at 10000 coins per yuan: 12345 becomes 1.2345, formatted as "1.23",
        // which gives "12345≈1.23元" with "1.23元" coloured.
        String info = balanceStr + formatDecimal(1f * money / (1000f * 10f), 2) + "元";
        SpannableString contentSpan = new SpannableString(info);
        contentSpan.setSpan(new ForegroundColorSpan(0xFFFF7B02), balanceStr.length(), info.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setContent(contentSpan);

        addDialog = builder.build();
        // Dismissing the reward dialog by any route closes the activity.
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onAddDismiss(dialog);
            }
        });
        addDialog.show();
    }

    private void onAddDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Builds a pattern with digit zeros after the point, so digit 2 gives "0.00", which always
     * shows two decimals and rounds half-even: 1.2345 gives "1.23". If that fails, a locale number
     * format with at most digit decimals is tried, and then plain string conversion.
     */
    private static String formatDecimal(double value, int digit) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("0.");
            for (int i = 0; i < digit; i++) {
                sb.append("0");
            }
            DecimalFormat df = new DecimalFormat(sb.toString());
            return df.format(value);
        } catch (Exception e) {
            try {
                NumberFormat formatter = NumberFormat.getNumberInstance();
                formatter.setMaximumFractionDigits(digit);
                return formatter.format(value);
            } catch (Exception e1) {
                return value + "";
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving during the pre-rain countdown ends the page instead of pausing it.
        if (countDownView.isShowing()) {
            finish();
            return;
        }
        // Pausing with seconds left freezes the timer and records the pause so that onResume can
        // restart it.
        if (remainingSeconds > 0) {
            if (timer != null) {
                timer.pause();
            }
            timerPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timerPaused) {
            timerPaused = false;
            if (timer != null) {
                timer.resume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer, releases the rain view and dismisses any dialog still showing, so
        // none outlives this activity's window.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (rainView != null) {
            rainView.release();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_red_packet_rain;
    }

    @Override
    public void onHitTheTarget(int score) {
        earnedCoins += score;
    }

    @Override
    public void updateRedPacketInfo(RedPacketRainModel redRainModel) {
        // A missing response or config shows an error toast and leaves the page waiting with no
        // round started.
        if (redRainModel == null || redRainModel.getRainConfig() == null) {
            onInfoFail();
            return;
        }
        rainModel = redRainModel;
        // Fixed delay in ms between new red packets, the rain view's second start argument.
        packetDelay = 400;
        // The duration is in seconds; startCountDown multiplies it by 1000.
        remainingSeconds = rainModel.getRainConfig().getDuration();
        // A positive next-rain value counts down from that value; otherwise the countdown view is
        // only shown.
        if (rainModel.getNextRainCountDown() > 0) {
            countDownView.start(rainModel.getNextRainCountDown());
        } else {
            countDownView.show();
        }
    }

    @Override
    public void showLoadingView() {

    }

    public void showEmptyView(String text) {

    }

    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String text) {

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void rewardSuccess(RedPacketRainRewardModel data) {
        // The claim can return after the user has left, so no dialog is built for a finishing or
        // destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 领取金币
        showRewardDialog(data.getRewardCoin(), data.getTotalCoin());
    }

    @Override
    public void onInfoFail() {
        MsgUtils.showToast(this, "网络出错，请退出页面重试");
    }

    @Override
    public void onRewardFail() {
        // A failed claim brings back the loading dialog and then the result dialog, so the user
        // can watch the video again.
        showResult(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
