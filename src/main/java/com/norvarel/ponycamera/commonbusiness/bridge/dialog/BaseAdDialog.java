/*
 * Base class for a reward dialog that carries an ad slot, combining a native ad request with a
 * fallback GIF. The constructor sets the window animation and a transparent status bar, then calls
 * the subclass hooks initContent and bindListeners, in that order. A subclass's initContent must
 * pass its inflated root to initViews, which finds the ad views, starts loadAd when a slot id is
 * set, and prepares the fallback image. Ad results come back as handler messages that choose which
 * of the two ad views is visible. AdDialogBuilder holds the texts and ad settings, and its build
 * always returns a RewardAdDialog.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.text.DecimalFormat;

/**
 * 支持广告展示的基类弹框
 */
public abstract class BaseAdDialog extends Dialog {

    protected static final String TAG = BaseAdDialog.class.getSimpleName();
    protected ClickListener clickListener;
    protected CloseListener closeListener;
    protected DialogCallback callback;
    protected ShowListener showListener;
    private ShownListener startListener;
    //广告
    private IMultiAdRequest multiAdRequest;
    private LinearLayout adLayout;

    private FrameLayout adContainer;
    private NetworkImageView adImage;
    /**
     * Created with no Looper argument, so it uses the looper of the thread that constructs the
     * dialog. Message 0 (load or render failure) shows the fallback image, and message 1 (ad
     * exposed) shows the bidding container. Both paths then make the whole ad area visible. This
     * relies on initViews having assigned all three ad views before any message arrives. Returning
     * false lets the Handler's own handleMessage run too.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            MethodBeat.i(885);
            switch (msg.what) {
                case 0: //失败,启用动图
                    adImage.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    adContainer.setVisibility(View.VISIBLE);
                    adImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            adLayout.setVisibility(View.VISIBLE);
            MethodBeat.o(885);
            return false;
        }
    });
    /**
     * Kept so that subclasses can read the texts and settings while building their content.
     */
    protected AdDialogBuilder builder;
    protected Context context;

    /**
     * Called from the super constructor, before any subclass field initializers or constructor
     * body run. Values it stores survive only in subclass fields that have no initializer.
     */
    protected abstract void initContent();

    /**
     * Runs right after initContent, so the views it wires are already looked up.
     */
    protected abstract void bindListeners();

    public BaseAdDialog(AdDialogBuilder builder) {
        super(builder.context, builder.style);
        this.builder = builder;
        this.callback = builder.callback;
        this.context = builder.context;

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        initWindow();
        initContent();
        bindListeners();
    }

    /**
     * On Lollipop and later, content is laid out behind a transparent status bar. Older versions
     * fall back to the translucent-status flag.
     */
    private void initWindow() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * tipText is passed as the ad slot id and cornerText as the GDT app id, matching how
     * applyConfig fills them. When tipText is empty, no ad is requested and the handler is never
     * messaged.
     */
    protected void initViews(View rootView) {
        adLayout = rootView.findViewById(R.id.ll_ad);
        adContainer = rootView.findViewById(R.id.fl_ad_bidding);
        adImage = rootView.findViewById(R.id.niv_ad_render);
        if (!TextUtils.isEmpty(builder.getTipText())) {
            loadAd(builder.getTipText(), builder.getCornerText());
        }
        //广告回调失败时使用,或默认动图
        if (!TextUtils.isEmpty(builder.getImageUrl()) && !TextUtils.isEmpty(builder.getLandingUrl())) {
            adImage.asGif()
                    .setRoundingRadius(ScreenUtil.dpToPx(6))
                    .setImage(builder.getImageUrl());  //广告回调失败时使用
            adImage.setOnClickListener(new DialogClickListener(this));
        }
    }


    /**
     * Subclasses fire this just before the landing page opens.
     */
    public interface ClickListener {
        void onClick();
    }

    /**
     * onClose is for the close button and onDouble is for the double-reward button.
     */
    public interface CloseListener {
        void onClose();

        void onDouble();
    }

    /**
     * RewardAdDialog fires this right after super.show().
     */
    public interface ShowListener {
        void onShow();
    }

    /**
     * Fired from onStart each time the dialog starts.
     */
    public interface ShownListener {
        void onShown();
    }


    /**
     * 处理窗口内容点击的事件
     */
    final void onContentClick(View view) {
        if (clickListener != null) {
            clickListener.onClick();
        }
        Router.build("/app/WebViewActivity")
                .with(Const.WEBVIEW_URL, builder.getLandingUrl())
                .with("show_tool_bar", true)
                .go(getContext());
    }


    /**
     * Builds the request with the ad container as the target view and submits it through the
     * application's ad factory. The outcome reaches the UI only through handler messages.
     */
    protected void loadAd(String slot_id, String appid) {
        AdRequestParam acMultiRequestParam = new AdRequestParam.Builder()
                .adslotID(slot_id).gdtAppID(appid)
                .bannerSize(100, 200)
                .adType(3)
                .expectedPicSize(640, 320)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject multiAdObject) {
                        MethodBeat.i(889);
                        Logger.log(TAG, "onADLoaded");
                        // A null ad object sends no message, so the ad area's visibility stays as
                        // the layout left it.
                        if (multiAdObject != null) {
                            multiAdObject.bindView(adContainer, new IMultiAdObject.ADEventListener() {
                                @Override
                                public void onAdClick() {
                                    MethodBeat.i(886);
                                    Logger.log(TAG, "onAdClick");
                                    MethodBeat.o(886);
                                }

                                @Override
                                public void onADExposed() {
                                    MethodBeat.i(887);
                                    // Exposure, not loading, is what switches the UI to the live
                                    // ad.
                                    handler.sendEmptyMessage(1);
                                    Logger.log(TAG, "onADExposed");
                                    MethodBeat.o(887);
                                }

                                @Override
                                public void onAdFailed(String msg) {
                                    MethodBeat.i(888);
                                    Logger.log(TAG, "adEventListener onAdFailed:" + msg);
                                    handler.sendEmptyMessage(0);
                                    MethodBeat.o(888);
                                }
                            });
                        }
                        MethodBeat.o(889);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        MethodBeat.i(890);
                        Logger.log(TAG, "onAdFailed:" + msg);
                        handler.sendEmptyMessage(0);
                        MethodBeat.o(890);
                    }
                })
                .adViewContainer(adContainer)
                .build();

        // A null request from the factory goes straight to the fallback image.
        multiAdRequest = BaseApplication.getFactory().createNativeMultiAdRequest();
        if (null == multiAdRequest) {
            handler.sendEmptyMessage(0);
        } else {
            multiAdRequest.invokeADV(acMultiRequestParam);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startListener != null) {
            startListener.onShown();
        }
    }

    /**
     * Defaults are the ad dialog style, type 1, and non-empty fallback image and landing URLs. Any
     * of these can be replaced by applyConfig.
     */
    public static class AdDialogBuilder {

        private int style = R.style.id_dialog_ad_style;
        private Context context;

        //弹出的类型
        private int type = 1;

        //标题
        private String title;

        //副标题
        private String subtitle;

        private String doubleText;
        private String goldText;
        private String moneyText;
        private String cornerText;

        //底部文本
        private String bottomText;

        private DialogCallback callback;

        private String tipText;

        private String imageUrl = "https://static.cdn.example/ad/default-ad.gif";
        private String landingUrl = "https://landing.example/hdjump?adid=AD_ID_PLACEHOLDER";

        public AdDialogBuilder(Context context) {
            this.context = context;
        }

        public String getImageUrl() {
            return imageUrl;
        }


        public String getLandingUrl() {
            return landingUrl;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDoubleText() {
            return doubleText;
        }

        public String getGoldText() {
            return goldText;
        }

        public String getMoneyText() {
            return moneyText;
        }

        public String getTipText() {
            return tipText;
        }

        /**
         * Null is turned into an empty string, so callers can test it with isEmpty without a null
         * check.
         */
        public String getBottomText() {
            return bottomText == null ? "" : bottomText;
        }

        /**
         * Private, but BaseAdDialog can still call it because the builder is nested inside it.
         */
        private String getCornerText() {
            return cornerText;
        }


        /**
         * Overwrites every content field, including with null values from the config, which
         * replaces the URL defaults. A coin value of -1 skips setMoney, so goldText and moneyText
         * keep any earlier values. callback, style and context are left as they are.
         */
        public AdDialogBuilder applyConfig(AdDialogConfig config) {
            MethodBeat.i(891);
            if (config.getCoin() != -1)
                setMoney(config.getCoin());
            title = config.getTitle();
            subtitle = config.getSubtitle();
            type = config.getIcon();
            doubleText = config.getButtonText();
            tipText = config.getAdSlotId();
            cornerText = config.getGdtAppId();
            imageUrl = config.getDefaultAdImage();
            landingUrl = config.getDefaultAdUrl();
            bottomText = config.getTextBelowButton();
            MethodBeat.o(891);
            return this;
        }

        public AdDialogBuilder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }


        /**
         * The coin count is formatted with grouping and no decimals, and divided by 10000 for the
         * cash estimate. For example, 25000 gives goldText "25,000" and moneyText "≈2.50元". A
         * fractional coin count is rounded to a whole number in goldText.
         */
        public AdDialogBuilder setMoney(double coin) {
            MethodBeat.i(892);
            DecimalFormat goldFormat = new DecimalFormat(",##0");
            DecimalFormat moneyFormat = new DecimalFormat("#0.00");
            goldText = goldFormat.format(coin);
            double rate = 10000.0;
            moneyText = "≈" + moneyFormat.format(coin / rate) + "元";
            MethodBeat.o(892);
            return this;
        }

        /**
         * The concrete type is fixed, so every dialog built here is a RewardAdDialog.
         */
        public BaseAdDialog build( ) {
            MethodBeat.i(893);
            RewardAdDialog dialog = new RewardAdDialog(this);
            MethodBeat.o(893);
            return dialog;
        }

    }
}
