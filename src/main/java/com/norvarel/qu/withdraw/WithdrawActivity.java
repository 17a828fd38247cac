/*
 * Shows the user's coin balance, the withdrawal amounts they can pick and their WeChat binding
 * state, then runs a chosen amount through a chain of checks before creating a withdrawal order.
 * When the app type is not 1, onCreate hands off to the login bridge and finishes. Otherwise it
 * stores the channel token, binds and themes the views and requests the option list, while
 * onResume requests the wallet info each time the page comes back. The walletLoaded and listLoaded
 * flags are set only by successful responses, and both must be set before the first-time guide is
 * offered or a withdrawal can start. After a successful order both requests are issued again to
 * refresh the screen.
 */
package com.norvarel.qu.withdraw;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.qu.withdraw.helper.ColorUtils;
import com.norvarel.qu.withdraw.helper.DimensUtils;
import com.norvarel.qu.withdraw.helper.WithdrawBridge;
import com.norvarel.qu.withdraw.helper.WithdrawConfigs;
import com.norvarel.qu.withdraw.helper.WithdrawTracker;
import com.norvarel.qu.withdraw.model.ExtraParams;
import com.norvarel.qu.withdraw.model.Placeholder;
import com.norvarel.qu.withdraw.model.WalletInfo;
import com.norvarel.qu.withdraw.model.WithdrawOption;
import com.norvarel.qu.withdraw.model.WithdrawOverview;
import com.norvarel.qu.withdraw.model.WxUserInfo;
import com.norvarel.qu.withdraw.repository.ApiException;
import com.norvarel.qu.withdraw.repository.ApiResponse;
import com.norvarel.qu.withdraw.repository.ApiUrls;
import com.norvarel.qu.withdraw.repository.ResultCallback;
import com.norvarel.qu.withdraw.repository.WithdrawRepository;
import com.norvarel.qu.withdraw.widget.GuideTipComponent;
import com.norvarel.qu.withdraw.widget.LoadingView;
import com.norvarel.qu.withdraw.widget.LooperTextView;
import com.norvarel.qu.withdraw.widget.MyToolBar;
import com.norvarel.qu.withdraw.widget.QuestionnaireDialog;
import com.norvarel.qu.withdraw.widget.ResultListener;
import com.norvarel.qu.withdraw.widget.dialog.NoMoneyDialog;
import com.norvarel.qu.withdraw.widget.dialog.NoQualifyDialog;
import com.norvarel.qu.withdraw.widget.dialog.WithdrawFailDialog;
import com.norvarel.qu.withdraw.widget.dialog.WithdrawSuccessDialog;
import com.norvarel.qu.withdraw.widget.withdrawbox.WithDrawBox;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WithdrawActivity extends AppCompatActivity {

    private LooperTextView looperCourse;
    private WithDrawBox withdrawBox;
    private ImageView coinBg;
    private TextView currentCoin;
    private TextView currentCoinMoney;
    private TextView historyText;
    private ImageView historyArrow;
    private TextView bindNoWx;
    private ImageView bindNoWxArrow;
    private TextView bindWxName;
    private NetworkImageView bindWxAvatar;
    private RelativeLayout descBox;
    private TextView descText;
    private ImageView descIcon;
    private LoadingView loadingView;
    private Context context;
    private WalletInfo walletInfo;
    private List<WithdrawOption> options;
    /**
     * Set by the withdraw box's selection listener. It stays null until the user picks an amount,
     * and tryWithdraw then shows the "choose an amount" toast instead of going on.
     */
    private WithdrawOption selectedOption;
    private TextView withdrawButton;
    /**
     * Copied from isProfessionPop on each successful option-list load. Together with
     * WithdrawConfigs.isUserInfoValid it decides whether the questionnaire comes before the order.
     */
    private boolean needsQuestionnaire = false;
    /**
     * Stays null when the option-list response carries no candidates, and is then handed to
     * WithdrawBridge.showOptions as null.
     */
    private List<ExtraParams> bankCards;
    private TextView taxText; //提现税费提示

    private Controller guide;

    /**
     * Set only by the first successful wallet response and never reset, so a failed first request
     * keeps withdrawals blocked until a later onResume succeeds.
     */
    private AtomicBoolean walletLoaded = new AtomicBoolean(false);
    private AtomicBoolean listLoaded = new AtomicBoolean(false);
    /**
     * Refreshed from isDailyLimitReached on every successful option-list load and checked in
     * tryWithdraw before any order is sent.
     */
    private AtomicBoolean limitReached = new AtomicBoolean(false);
    /**
     * Default toast text, replaced by the server's daily-limit message whenever that message is
     * non-empty.
     */
    private String limitMessage = "您已经超过今天提现次数上限，请明天再试";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * message 0 hides the loading view on that thread whatever thread the order callback ran on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // loadingView is bound only in initViews, and an instance that finished early in
            // onCreate never binds it.
            if (msg.what == 0 && loadingView != null) {
                loadingView.hide();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 验证登录
        if (WithdrawConfigs.getAppType() != 1) {
            requireLogin();
            return;
        }

        // 保存上次登录的用户token
        saveToken();

        context = this;

        // A window feature has to be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_withdraw);

        initToolbar();

        // 初始化来源
        readSourceParam();

        initViews();
        // Must follow initViews because every line of applyTheme dereferences a bound view.
        applyTheme();
        // The option list is requested only here and after a successful order. Wallet info comes
        // from onResume, which runs after onCreate.
        loadWithdrawInfo();

        // 打开提现页
        WithdrawTracker.trackEvent("show", "h5_view_page");
    }


    private void applyTheme() {
        // 未绑定微信提示颜色
        bindNoWx.setTextColor(WithdrawConfigs.getThemeColor());
        // 显示提现记录颜色
        historyText.setTextColor(WithdrawConfigs.getThemeColor());
        // 按钮渐变色
        int[] colors = {ColorUtils.withAlpha(0.8f, WithdrawConfigs.getThemeColor()), WithdrawConfigs.getThemeColor()};
        GradientDrawable btnBG = (GradientDrawable) getResources().getDrawable(R.drawable.withdraw_btn_bg);
        btnBG.setColors(colors);
        btnBG.setCornerRadius(DimensUtils.dpToPx(this, 6));
        withdrawButton.setBackground(btnBG);
        // 箭头颜色
        Drawable arrow = getResources().getDrawable(R.mipmap.ic_textarrow_list).mutate();
        arrow = DrawableCompat.wrap(arrow);
        DrawableCompat.setTint(arrow, WithdrawConfigs.getThemeColor());
        bindNoWxArrow.setImageDrawable(arrow);
        historyArrow.setImageDrawable(arrow);
        // 钱包背景颜色
        Drawable drawable = getResources().getDrawable(R.mipmap.img_bg_wallet_black).mutate();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ColorUtils.withAlpha(0.1f, WithdrawConfigs.getThemeColor()));
        coinBg.setImageDrawable(drawable);
        // The layout's own tax text stays unless the popup config supplies non-empty text.
        if (!TextUtils.isEmpty(WithdrawConfigs.getPopup().getTax())) {
            taxText.setText(WithdrawConfigs.getPopup().getTax());
        }

        bindWxName.setEnabled(WithdrawConfigs.getAgreement().isCanChangeWx());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads balance and binding on every return to the page, for example after the
        // phone-auth or coin-detail pages opened through WithdrawBridge.
        loadWalletInfo();
    }

    /**
     * Stores the launch URI's source query parameter under the mid_withdraw store. An intent with
     * no data leaves the previously stored value untouched.
     */
    private void readSourceParam() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String source = uri.getQueryParameter("source");
            MmkvUtil.getInstance().putString("mid_withdraw", "source", source);
        }
    }

    /**
     * Both load callbacks call this, so whichever succeeds second passes the check. If the list
     * arrives first, it returns silently, and the later wallet response shows the guide.
     */
    private void tryShowGuide() {
        if (listLoaded.get() && walletLoaded.get()) {
            WithdrawTracker.trackEvent("show", "load_completed");
            // 判断是否显示过新手引导
            boolean isShown = MmkvUtil.getInstance().getBoolean("mid_withdraw", "is_withdraw_guide_show", false);
            if (!isShown) {
                // Waits for the next layout pass so that the withdraw box's first item view has
                // been measured before it is highlighted.
                withdrawBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so each registration shows the guide
                        // at most once.
                        withdrawBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showNewUserGuide();
                        WithdrawTracker.trackEvent("show", "newuser_guide");
                    }
                });
            }

        }
    }

    /**
     * The page closes at once. When the bridge reports success, a fresh instance is started from
     * the application context. A failure does nothing, so the user is simply left off this page.
     */
    private void requireLogin() {
        WithdrawBridge.startWithdraw(this, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                start(App.get());
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
        finish();
    }

    /**
     * Compares the channel value with the one stored last time. Any difference, including a first
     * run where the stored default is an empty string, clears the repository's access token before
     * the new value is saved.
     */
    private void saveToken() {
        String originToken = MmkvUtil.getInstance().getString("mid_withdraw", "token", "");
        String curToken = WithdrawConfigs.getChannel();
        if (!originToken.equals(curToken)) {
            // 用户已改变，清空token
            WithdrawRepository.clearAccessToken();
        }
        MmkvUtil.getInstance().putString("mid_withdraw", "token", curToken);
    }

    private void initToolbar() {
        MyToolBar toolBar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolBar);
        toolBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports for the same view id are dropped. The other
                // click handlers here use the same guard.
                if (ClickUtil.isFastDoubleClick(v.getId())) {
                    return;
                }
                WithdrawTracker.trackEvent("click", "withdraw_detail_click");
                WithdrawBridge.openUrl(WithdrawActivity.this, WithdrawConfigs.getUrlConfig().getCoinDetailUrl());
            }
        });
    }

    /**
     * A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is needed.
     * requireLogin relies on this when it passes App.get().
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, WithdrawActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private void initViews() {
        looperCourse = findViewById(R.id.text_coursel);
        withdrawBox = findViewById(R.id.withdraw_money_box);
        coinBg = findViewById(R.id.current_coin_bg);
        currentCoin = findViewById(R.id.current_coin);
        currentCoinMoney = findViewById(R.id.current_coin_money);
        historyText = findViewById(R.id.tv_to_withdraw_history);
        historyArrow = findViewById(R.id.tv_to_withdraw_history_arrow);
        bindNoWx = findViewById(R.id.bind_no_wx);
        bindNoWxArrow = findViewById(R.id.bind_no_wx_arrow);
        bindWxName = findViewById(R.id.bind_wx_name);
        bindWxAvatar = findViewById(R.id.bind_wx_avatar);
        descBox = findViewById(R.id.desc_box);
        descText = findViewById(R.id.desc);
        descIcon = findViewById(R.id.desc_icon);
        loadingView = findViewById(R.id.loading_view);
        withdrawButton = findViewById(R.id.withdraw_btn);
        taxText = findViewById(R.id.tv_tax);

        // 设置浮层
        LottieAnimationView floatBtn = findViewById(R.id.float_btn);
        // The floating button is shown only when withdraw info is configured. Its Lottie file is
        // downloaded from the configured icon URL and played once it has loaded.
        if (WithdrawConfigs.isWithdrawInfoAvailable()) {
            floatBtn.setVisibility(View.VISIBLE);
            floatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cpcAdClick(v);
                }
            });
            String zipUrl = WithdrawConfigs.getWithdrawInfo().getIcon();
            LottieCompositionFactory.fromUrl(App.get(), zipUrl).addListener(composition -> playLottieAnimation(floatBtn, composition));
        }

        if (WithdrawConfigs.isWithdrawRuleEnabled()) {
            looperCourse.setVisibility(View.VISIBLE);
            looperCourse.setTipList(WithdrawConfigs.getWithdrawRule().getContents());
        }

        if (WithdrawConfigs.isRuleEnabled()) {
            TextView explain = findViewById(R.id.tv_coin_explain);
            explain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loops the loaded composition indefinitely, restarting from the first frame each cycle.
     */
    private static void playLottieAnimation(LottieAnimationView view, LottieComposition composition) {
        view.setComposition(composition);
        view.setRepeatCount(ValueAnimator.INFINITE);
        view.setRepeatMode(ValueAnimator.RESTART);
        view.setVisibility(View.VISIBLE);
        view.playAnimation();
    }

    /**
     * 金蛋点击
     */
    public void cpcAdClick(View view) {
        if (ClickUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        WithdrawTracker.trackPageClick("golden_eggs");
        WithdrawBridge.openUrl(WithdrawActivity.this, WithdrawConfigs.getWithdrawInfo().getUrl());
    }

    /**
     * On a result the wallet info is reloaded so the nickname and avatar replace the "not bound"
     * row, and a success toast is shown.
     */
    private void bindWechat() {
        WithdrawManager.getInstance().fetchWithdrawInfo(context, new WithdrawCallback<WxUserInfo>() {
            @Override
            public void onResult(WxUserInfo info) {
                WithdrawTracker.trackEvent("show", "wechat_show");
                loadWalletInfo();
                // 弹出绑定成功
                ToastHelper.showText("微信绑定成功");
            }
        });
    }

    /**
     * 绑定微信
     */
    public void toBindWx(View view) {
        if (ClickUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        WithdrawTracker.trackEvent("click", "change_bindwx_click");
        bindWechat();
    }

    public void coinDescClick(View view) {
        if (ClickUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        WithdrawTracker.trackEvent("click", "withdraw_explain_click");
        // Inflated with no parent because the dialog supplies its own container through setView.
        View contentView = getLayoutInflater().inflate(R.layout.coin_desc, null);
        ((TextView)contentView.findViewById(R.id.coin_desc_content))
                .setText(WithdrawConfigs.getRuleText());
        // 创建dialog
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .create();
        contentView.findViewById(R.id.coin_desc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A fully transparent window background lets the inflated layout's own shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * 提现记录
     */
    public void toWithdrawHistory(View view) {
        if (ClickUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        WithdrawTracker.trackEvent("click", "to_record");
        WithdrawBridge.openUrl(WithdrawActivity.this, WithdrawConfigs.getUrlConfig().getRecordUrl());
    }

    /**
     * On success the options are shown, the bank cards attached, listLoaded set and the guide
     * tried before the limit state is updated. On failure listLoaded keeps its value, so before
     * the first success tryWithdraw keeps returning silently.
     */
    private void loadWithdrawInfo() {
        WithdrawRepository.getInstance().fetchAccountInfo(new ResultCallback<ApiResponse<WithdrawOverview>>() {
            @Override
            public void onSuccess(ApiResponse<WithdrawOverview> response) {
                Log.i("Test", JSONUtils.toJSON(response.data));
                // This local shadows the options field. showWithdrawOptions stores it into the
                // field.
                List<WithdrawOption> options = response.data.getItems();
                needsQuestionnaire = response.data.isProfessionPop();
                showWithdrawOptions(options);
                applyBankCards(response.data.getAdCandidates());
                listLoaded.set(true);
                tryShowGuide();
                limitReached.set(response.data.isDailyLimitReached());
                if (!TextUtils.isEmpty(response.data.getDailyLimitMsg())) {
                    limitMessage = response.data.getDailyLimitMsg();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ToastHelper.showText("网络繁忙，请稍后再试！");
                if (error instanceof ApiException) {
                    ApiException apiException = (ApiException) error;
                    WithdrawTracker.trackRequestFail(WithdrawConfigs.getBaseUrl(), apiException.code, apiException.getMessage());
                } else {
                    WithdrawTracker.trackRequestFail(WithdrawConfigs.getBaseUrl(), -1, "其他错误");
                }
            }
        });
    }

    /**
     * A null or empty list returns early and keeps whatever cards were stored earlier. Otherwise
     * every card receives the same extras from the bind config.
     */
    private void applyBankCards(List<ExtraParams> cards) {
        if (cards == null || cards.size() < 1) {
            return;
        }

        for (ExtraParams card: cards) {
            card.setParams(WithdrawConfigs.getBindConfig().getExtras());
        }

        this.bankCards = cards;
    }

    /**
     * Runs on every onResume and after each bind or order. Only the first success sets
     * walletLoaded and tries the guide.
     */
    private void loadWalletInfo() {
        WithdrawRepository.getInstance().fetchBindInfo(new ResultCallback<ApiResponse<WalletInfo>>() {
            @Override
            public void onSuccess(ApiResponse<WalletInfo> response) {
                WalletInfo info = response.data;
                showWalletInfo(info);
                if (!walletLoaded.get()) {
                    walletLoaded.set(true);
                    tryShowGuide();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ToastHelper.showText("网络繁忙，请稍后再试！");
                if (error instanceof ApiException) {
                    ApiException apiException = (ApiException) error;
                    WithdrawTracker.trackRequestFail(ApiUrls.bindInfoUrl, apiException.code, apiException.getMessage());
                } else {
                    WithdrawTracker.trackRequestFail(ApiUrls.bindInfoUrl, -1, "其他错误");
                }
            }
        });
    }

    /**
     * The balance is shown with grouping, for example 1234567 becomes "1,234,567". The yuan value
     * divides by 10000 in float, so 12345 coins gives 1.2345, shown as "≈1.23元".
     */
    private void showWalletInfo(WalletInfo info) {
        walletInfo = info;
        DecimalFormat df = new DecimalFormat("###,###");
        String coin = df.format(walletInfo.getCoin());
        currentCoin.setText(coin);
        String money = String.format("≈%.2f元", walletInfo.getCoin() / 10000f);
        currentCoinMoney.setText(money);
        if (isWxBound()) {
            bindWxName.setVisibility(View.VISIBLE);
            bindWxAvatar.setVisibility(View.VISIBLE);
            bindNoWx.setVisibility(View.GONE);
            bindNoWxArrow.setVisibility(View.GONE);
            bindWxName.setText(walletInfo.getNickname());
            bindWxAvatar.asCircle().setImage(walletInfo.getAvatarUrl());
        } else {
            bindWxName.setVisibility(View.GONE);
            bindWxAvatar.setVisibility(View.GONE);
            bindNoWx.setVisibility(View.VISIBLE);
            bindNoWxArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires both a status of 1 and a non-empty nickname. tryWithdraw's binding check looks at
     * the status alone.
     */
    private boolean isWxBound() {
        return walletInfo.getWxStatus() == 1 && !TextUtils.isEmpty(walletInfo.getNickname());
    }

    /**
     * A null or empty list is stored but leaves the withdraw box as it was. Each selection updates
     * the tip panel: it is shown only for a non-empty tip and coloured green only when the qualify
     * status is 1, otherwise red.
     */
    private void showWithdrawOptions(List<WithdrawOption> list) {
        this.options = list;
        if (this.options == null || this.options.size() <= 0) {
            return;
        }
        withdrawBox.setData(this.options, new WithDrawBox.OnItemSelectListener() {
            @Override
            public void onItemSelected(WithdrawOption option) {
                selectedOption = option;
                if (!TextUtils.isEmpty(option.getTip())) {
                    descBox.setVisibility(View.VISIBLE);
                    setHtmlText(descText, option.getTip());
                } else {
                    descBox.setVisibility(View.GONE);
                }

                if (option.getQualifyStatus() == 1) {
                    descBox.setBackgroundResource(R.drawable.tip_bg_green);
                    descText.setTextColor(getResources().getColor(R.color.has_qualify_color));
                    descIcon.setImageResource(R.mipmap.ic_has_qualify);
                } else {
                    descBox.setBackgroundResource(R.drawable.tip_bg_red);
                    descText.setTextColor(getResources().getColor(R.color.no_qualify_color));
                    descIcon.setImageResource(R.mipmap.ic_no_qualify);
                }

            }
        });
    }

    private void setHtmlText(TextView tv, String html) {
        // Html.fromHtml with a mode flag exists from API 24. Older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(html));
        }
    }

    /**
     * The shown flag is written before the guide is built, so the guide never returns once it has
     * started, even if it is closed without tapping. The two highlights are the withdraw button,
     * whose tap closes the guide and runs tryWithdraw, and the first option item at index 0.
     */
    private void showNewUserGuide() {

        // 记录已显示过
        MmkvUtil.getInstance().putBoolean("mid_withdraw", "is_withdraw_guide_show", true);
        HighlightOptions withdrawButtonHighlight = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // guide holds the controller returned by show, and it is removed before
                        // tryWithdraw can open dialogs on top of the overlay.
                        if (guide != null)
                            guide.remove();
                        tryWithdraw();
                    }
                })
                .setRelativeGuide(new GuideTipComponent(R.layout.guide_option_v2, Gravity.TOP, DimensUtils.dpToPx(WithdrawActivity.this, 10),
                        isWxBound() ? "点击提现新人奖励立刻到账" : "点击提现授权微信新人奖励立刻到账", 1)).build();

        HighlightOptions firstItemHighlight = new HighlightOptions.Builder()
                .setRelativeGuide(new GuideTipComponent(R.layout.guide_option_v2, Gravity.TOP, DimensUtils.dpToPx(WithdrawActivity.this, 30),
                        "新用户当日免费提现", 0)).build();

        guide = NewbieGuide.with(WithdrawActivity.this)
                .setLabel("withdraw_guide")
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_layout, R.id.guide_close)
                        .addHighLightWithOptions(withdrawButton, HighLight.Shape.ROUND_RECTANGLE, DimensUtils.dpToPx(this, 6), DimensUtils.dpToPx(this, 6), withdrawButtonHighlight)
                        .addHighLightWithOptions(withdrawBox.getItemView(0), HighLight.Shape.ROUND_RECTANGLE, DimensUtils.dpToPx(this, 6), DimensUtils.dpToPx(this, 6), firstItemHighlight)
                )
                .show();
    }

    /**
     * The checks run in this order, each stopping on failure: an order in flight, both loads done,
     * an amount chosen, qualification, coins, WeChat then phone binding, the daily limit, the
     * questionnaire, then the bank-card chooser or a direct order.
     */
    private void tryWithdraw() {
        if (loadingView.isShowing()) {
            return;
        }

        // 必须先保证请求初始的数据
        if (!walletLoaded.get() || !listLoaded.get()) {
            return;
        }


        if (selectedOption != null && walletInfo != null) {
            WithdrawTracker.trackPriceClick(selectedOption.getAmount() + "");
            if (selectedOption.getQualifyStatus() != 1) {
                // 显示资格弹窗
                new NoQualifyDialog(this, selectedOption.getDesc()).show();
                return;
            }

            // The option amount times 10 is the coin cost. An amount of 300 needs 3000 coins, and
            // a balance of 2999 opens the no-money dialog.
            if (walletInfo.getCoin() < selectedOption.getAmount() * 10) {
                // 金币不足
                new NoMoneyDialog(this).show();
                return;
            }

            // This is the same app-type condition onCreate requires before it builds the page.
            if (WithdrawConfigs.getAppType() == 1) {
                if (walletInfo.getWxStatus() != 1) {
                    handleBindChoice(0);
                    return;
                }

                if (walletInfo.getPhoneStatus() != 1) {
                    handleBindChoice(1);
                    return;
                }
            }

            if (limitReached.get()) {
                ToastHelper.showText(limitMessage);
                return;
            }

            // 请求提现之前完善用户信息
            if (WithdrawConfigs.isUserInfoValid() && needsQuestionnaire) {
                showQuestionnaire(new ResultListener() {
                    @Override
                    public void onResult(String tip) {
                        submitWithdraw(tip);
                    }
                });
                return;
            }

            // Only an id of 0 or more submits the order. The chosen id itself is not passed on to
            // createOrder.
            if (WithdrawConfigs.isBindConfigValid()) {
                WithdrawBridge.showOptions(this, bankCards, new com.norvarel.qu.withdraw.callback.ResultCallback() {
                    @Override
                    public void onResult(int id) {
                        if (id >= 0) {
                            submitWithdrawDirect();
                        }
                    }
                });
                return;
            }

            submitWithdrawDirect();
        } else {
            ToastHelper.showText("请选择提现金额");
        }
    }

    private void submitWithdrawDirect() {
        submitWithdraw(null);
    }

    /**
     * The loading view is shown before the request, and tryWithdraw's isShowing check rejects new
     * attempts until a callback hides it. The option id is read when the request is made, but each
     * result dialog reads selectedOption when the response arrives.
     */
    private void submitWithdraw(String tip) {
        loadingView.show();
        WithdrawTracker.trackEvent("show", "withdraw_submit");
        WithdrawRepository.getInstance().createOrder(new ResultCallback<ApiResponse<Placeholder>>() {
            @Override
            public void onSuccess(ApiResponse<Placeholder> response) {
                WithdrawTracker.trackEvent("show", "withdraw_success");
                handler.sendEmptyMessage(0);
                // Both loads are repeated so the balance, options and daily-limit state reflect
                // the new order.
                loadWalletInfo();
                loadWithdrawInfo();
                // 显示弹框
                showResultDialog(true, selectedOption, "小贴士: 每天都可来提现哦~", tip);
            }

            @Override
            public void onFailure(Throwable error) {
                handler.sendEmptyMessage(0);
                String message = "";
                if (error instanceof ApiException) {
                    ApiException apiException = (ApiException) error;
                    // Codes -22001 and -22002 start WeChat or phone binding, and -22005 opens the
                    // no-money dialog. These three return without a result dialog, while any other
                    // code shows the fail dialog with the server message.
                    switch (apiException.code) {
                        case -22001:
                            // 绑定微信
                            handleBindChoice(0);
                            return;
                        case -22002:
                            // 绑定手机号
                            handleBindChoice(1);
                            return;
                        case -22005:
                            // 金币不足
                            new NoMoneyDialog(WithdrawActivity.this).show();
                            return;
                        default:
                            message = apiException.getMessage();
                            WithdrawTracker.trackRequestFail(ApiUrls.orderCreateUrl, apiException.code, message);
                    }
                } else {
                    WithdrawTracker.trackRequestFail(ApiUrls.orderCreateUrl, -1, "其他错误");
                }

                // A null or empty tip reaches the fail dialog as an empty string, and a non-empty
                // one as it is. A non-ApiException failure leaves the message empty.
                if (TextUtils.isEmpty(tip)) {
                    showResultDialog(false, selectedOption, message, "");
                } else {
                    showResultDialog(false, selectedOption, message, tip);
                }
            }
        }, selectedOption.getId());
    }


    /**
     * Debounced by view id, then defers to tryWithdraw, the same path the guide's button highlight
     * takes.
     */
    public void doWithdrawAction(View v) {
        if (ClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }
        tryWithdraw();
    }

    /**
     * Each call first records a card-window event, withdraw_success or qs_withdraw_error. Amounts
     * below 1000 always take the double branch, so 500 shows as "0.5 元" and 0 as "0.0 元", while
     * 1000 shows as "1 元".
     */
    private void showResultDialog(boolean success, WithdrawOption option, String msg, String tip) {
        String amount;
        WithdrawTracker.trackCardWindow(success ? "withdraw_success" : "qs_withdraw_error");
        // Whole multiples of 1000 use integer division, so 2000 shows as "2 元". Other amounts use
        // double division, so 300 shows as "0.3 元" and 1500 as "1.5 元".
        if (option.getAmount() >= 1000 && option.getAmount() % 1000 == 0) {
            amount = option.getAmount() / 1000 + " 元";
        } else {
            amount = option.getAmount() / (double) 1000 + " 元";
        }
        if (success) {
            new WithdrawSuccessDialog(this, amount, tip).show();
        } else {
            new WithdrawFailDialog(this, amount, tip, msg).show();
        }
    }

    /**
     * Records the questionnaire card-window event and hands the callback, which receives the tip,
     * to a new QuestionnaireDialog.
     */
    private void showQuestionnaire(ResultListener callback) {
        WithdrawTracker.trackCardWindow("user_questionnaire");
        new QuestionnaireDialog(this, callback);
    }

    /**
     * A choice of 0 starts WeChat binding. Any other value opens the configured phone-auth URL.
     */
    private void handleBindChoice(int choice) {
        if (choice == 0) {
            WithdrawTracker.trackEvent("click", "to_bindweixin_click");
            bindWechat();
        } else {
            WithdrawTracker.trackEvent("click", "to_bindphone_click");
            WithdrawBridge.openUrl(WithdrawActivity.this, WithdrawConfigs.getUrlConfig().getPhoneAuthUrl());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the activity and its focus state to the performance monitor after the framework
        // has handled the change.
        MethodBeat.at(this, hasFocus);
    }
}
