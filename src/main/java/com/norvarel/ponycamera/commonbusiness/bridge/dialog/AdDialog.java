/*
 * Provides the base for a full-screen promotional dialog. The constructor sets the window
 * animation and status bar, then calls the subclass's initViews and bindListeners, so subclasses
 * build their content during construction. A subclass passes its inflated view to bindViews.
 * Unless Builder's newStyle is set, bindViews starts a native ad request and prepares a fallback
 * image that opens a web page when tapped. Ad callbacks post to handler, which shows either the ad
 * container or the fallback image, and Builder.build() returns a DefaultAdDialog.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.iclicash.advlib.core.IMultiAdRequest;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.bridge.AdDialogConfig;
import com.norvarel.qu.open.Const;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.text.DecimalFormat;

/**
 * 通用弹窗
 */
public abstract class AdDialog extends Dialog {
    protected static final String TAG = AdDialog.class.getSimpleName();
    private IMultiAdRequest adRequest;
    private OnDialogStartListener startListener;
    protected DialogCallback listener;
    protected OnAdClickListener clickListener;
    protected OnShowListener showListener;
    /**
     * The Builder this dialog was made from; subclasses read its texts and flags.
     */
    protected Builder config;
    protected Context context;
    protected DialogActionListener actionListener;

    private LinearLayout adLayout;
    private FrameLayout adContainer;
    private NetworkImageView adImageView;
    private View dashView;

    /**
     * initViews and bindListeners run inside this constructor, before any subclass constructor
     * body or subclass field initializer. A subclass field given an initializer would therefore be
     * reset after initViews assigned it. The handler field is an AdDialog instance field, so it
     * already exists when initViews reaches loadAd.
     */
    public AdDialog(Builder config) {
        super(config.context, config.themeRes);
        this.config = config;
        this.listener = config.listener;
        this.context = config.context;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }

        setupWindow();
        initViews();
        bindListeners();
    }

    private void setupWindow() {
        // Lollipop is the first level with setStatusBarColor; older levels fall back to a translucent
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; the
            // transparent color then shows the dialog content beneath the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Called once from the constructor; an implementation inflates and sets the content view and
     * passes it to bindViews so the ad area is set up.
     */
    protected abstract void initViews();

    /**
     * Called right after initViews, so the views it wires have already been found.
     */
    protected abstract void bindListeners();

    /**
     * The view must contain ll_ad, fl_ad_bidding, niv_ad_render and view_dash, since all four are
     * used without null checks. In new style the ad row and divider are hidden and no ad is
     * requested; otherwise both are shown and loading starts.
     */
    protected void bindViews(View view) {
        adLayout = view.findViewById(R.id.ll_ad);
        adContainer = view.findViewById(R.id.fl_ad_bidding);
        adImageView = view.findViewById(R.id.niv_ad_render);
        dashView = view.findViewById(R.id.view_dash);
        adLayout.setVisibility(config.newStyle ? View.GONE : View.VISIBLE);
        dashView.setVisibility(config.newStyle ? View.GONE : View.VISIBLE);
        if (!config.newStyle) {
            setupAdContent();
        }
    }

    /**
     * The two sources are set up independently: a non-empty slot id starts the request, and the
     * fallback image is loaded and made clickable only when both its image URL and target URL are
     * set. handler later decides which one stays visible.
     */
    private void setupAdContent() {
        if (!TextUtils.isEmpty(config.getAdSlotId())) {
            loadAd(config.getAdSlotId(), config.getBottomLabel());
        }

        if (!TextUtils.isEmpty(config.getAdImageUrl()) && !TextUtils.isEmpty(config.getTargetUrl())) {
            adImageView.asGif().setRoundingRadius(ScreenUtil.dp2px(6.0F)).setImage(config.getAdImageUrl());
            adImageView.setOnClickListener(new ActionClickListener(this));
        }
    }

    /**
     * Notifies clickListener first, then routes to the in-app web page with the Builder's target
     * URL and the toolbar shown; the dialog itself stays open.
     */
    final void openWebView(View view) {
        if (clickListener != null) {
            clickListener.onAdClick();
        }
        Router.build("/app/WebViewActivity")
                .with(Const.WEBVIEW_URL, config.getTargetUrl())
                .with("show_tool_bar", true)
                .go(getContext());
    }

    /**
     * Runs on the looper of the thread that created the dialog. what 0 (load or render failure, or
     * no request object) shows the fallback image, and what 1 (ad exposed) shows the ad container.
     * Any other value only reveals the row, and returning false lets Handler's own handleMessage
     * run too.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adImageView.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    adContainer.setVisibility(View.VISIBLE);
                    adImageView.setVisibility(View.GONE);
                    break;
            }
            adLayout.setVisibility(View.VISIBLE);
            return false;
        }
    });

    /**
     * gdtAppId receives the Builder's bottomLabel, which setConfig fills from the config's app id.
     * A loaded ad is bound into adContainer with adEventListener; exposure posts 1 and any failure
     * posts 0, so the ad replaces the fallback only once it has been shown.
     */
    protected void loadAd(String adSlotId, String gdtAppId) {


        IMultiAdObject.ADEventListener adEventListener = new IMultiAdObject.ADEventListener() {
            /**
             * 广告被点击
             */
            @Override
            public void onAdClick() {
                Logger.logMessage(TAG, "onAdClick");
            }

            /**
             * 广告曝光
             */
            @Override
            public void onADExposed() {
                handler.sendEmptyMessage(1);
                Logger.logMessage(TAG, "onADExposed");
            }

            /**
             * 广告渲染失败
             */
            @Override
            public void onAdFailed(String msg) {
                Logger.logMessage(TAG, "adEventListener onAdFailed:" + msg);
                handler.sendEmptyMessage(0);
            }
        };


        AdRequestParam adParam = new AdRequestParam.Builder()
                .adslotID(adSlotId)
                .gdtAppID(gdtAppId)
                .bannerSize(100, 200)
                .adType(3)
                .expectedPicSize(640, 320)
                .adLoadListener(new AdRequestParam.ADLoadListener() {

                    @Override
                    public void onADLoaded(IMultiAdObject ado) {
                        Logger.logMessage(TAG, "onADLoaded");
                        if (ado != null) {
                            ado.bindView(adContainer,
                                    adEventListener);
                        }
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        Logger.logMessage(TAG, "onAdFailed:" + msg);
                        handler.sendEmptyMessage(0);
                    }
                })
                .adViewContainer(adContainer)
                .build();

        // When the application factory yields no request, the fallback image is shown at once.
        adRequest = BaseApplication.getFactory().createNativeMultiAdRequest();
        if (adRequest == null) {
            handler.sendEmptyMessage(0);
        } else {
            adRequest.invokeADV(adParam);
        }
    }

    /**
     * Hides the view for null or empty text. On N and later the flagged fromHtml overload is used
     * because the single-argument form is deprecated there; both render the text as HTML.
     */
    protected void setHtmlText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(text));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the settings read by AdDialog and DefaultAdDialog. The defaults are new style, a
     * hidden close countdown, adStyle 1, and a built-in fallback image and target URL, all of
     * which setConfig replaces.
     */
    public static class Builder {
        private String title;
        private String subtitle;
        private String topSubtitle;
        private String moneyText;
        private String goldText;
        private String goldDoubleText;
        private String bottomText;
        private String adSlotId;
        private String bottomLabel;
        private String adImageUrl;
        private String targetUrl;
        private int themeRes = R.style.id_dialog_ad_style;
        private int adStyle = 1;
        private boolean newStyle = true;
        private boolean closeHidden = true;
        private DialogCallback listener;
        private Context context;

        public String getAdImageUrl() {
            return adImageUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getGoldDoubleText() {
            return goldDoubleText;
        }

        public String getGoldText() {
            return goldText;
        }

        public String getMoneyText() {
            return moneyText;
        }

        public String getAdSlotId() {
            return adSlotId;
        }

        public String getTopSubtitle() {
            return topSubtitle;
        }

        public boolean isNewStyle() {
            return newStyle;
        }

        public boolean isCloseHidden() {
            return closeHidden;
        }

        /**
         * Never returns null, so setHtmlText simply hides the bottom text when none is set.
         */
        public String getBottomText() {
            return bottomText == null ? "" : bottomText;
        }

        /**
         * Private; the value is passed to loadAd as the app id.
         */
        private String getBottomLabel() {
            return bottomLabel;
        }

        public Builder(Context context) {
            this.context = context;
            adImageUrl = "https://static.cdn.example/ad/d789a0e4-7c23-4af2-af2d-fbdefb3a681b.gif";
            targetUrl = "https://ads.example/hdjump?iclicashid=7865084";
        }

        /**
         * A coin of -1 leaves the price texts untouched; any other value runs setPrice. Every
         * other field, including the fallback image and target URL, takes the config's value even
         * when it is null or empty. isCloseAd feeds newStyle and isCloseButton feeds closeHidden.
         */
        public Builder setConfig(AdDialogConfig config) {
            if (config.getCoin() != -1) {
                setPrice(config.getCoin());
            }
            title = config.getTitle();
            subtitle = config.getSubtitle();
            topSubtitle = config.getTopSubTitle();
            adStyle = config.getIcon();
            goldDoubleText = config.getButtonText();
            adSlotId = config.getAdSlotId();
            bottomLabel = config.getGdtAppId();
            newStyle = config.isCloseAd();
            adImageUrl = config.getDefaultAdImage();
            targetUrl = config.getDefaultAdUrl();
            bottomText = config.getTextBelowButton();
            closeHidden = config.isCloseButton();
            return this;
        }

        public Builder setListener(DialogCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Formats one amount two ways. Example: 12345 gives goldText "12,345" and moneyText
         * "≈1.23元", since 12345 / 10000 = 1.2345 is cut to two decimals. A fractional amount is
         * rounded to a whole number in goldText.
         */
        public Builder setPrice(double money) {
            DecimalFormat goldFormat = new DecimalFormat(",##0");
            DecimalFormat moneyFormat = new DecimalFormat("#0.00");
            goldText = goldFormat.format(money);
            moneyText = "≈" + moneyFormat.format(money / 10000) + "元";
            return this;
        }

        public AdDialog build() {
            return new DefaultAdDialog(this);
        }

    }

    /**
     * Runs startListener after the base onStart, when one is set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (startListener != null) {
            startListener.onDialogStart();
        }
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnDialogStartListener {
        void onDialogStart();
    }

    public interface OnAdClickListener {
        void onAdClick();
    }

    /**
     * Invoked by DefaultAdDialog's close and double-reward buttons just before the dialog
     * dismisses.
     */
    public interface DialogActionListener {
        void onClose();

        void onGoldDouble();
    }
}
