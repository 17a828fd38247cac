/*
 * Shows a launch-screen ad and then lets the app move on by posting an event when the splash is
 * dismissed. initViews reads a stored ad config. If the config is absent or disabled, or a launch
 * source is recorded, the splash is dismissed at once. Otherwise the container is sized, a 3000 ms
 * fallback message is queued on the weak handler and the ad is requested. SDK callbacks, the
 * fallback message and a return after pause all lead to dismissSplash, which ignores repeat calls
 * within 600 ms so only one event is posted per burst.
 */
package com.norvarel.ponycamera.startPage;

import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.ponycamera.R;
import com.norvarel.ponycamera.commonbusiness.ad.TtAdManagerProvider;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.model.SplashAdModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.EventUtils;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.ttshell.sdk.api.TTObAppDownloadListener;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.TTSplashOb;
import com.ttshell.sdk.api.model.TTObSlot;

@Route("ponny://com.norvarel.ponycamera/fragment/SplashAdFragment")
public class SplashAdFragment extends BaseFragment implements WeakCallbackHandler.MessageListener {

    private TTObNative adNative;
    private FrameLayout adBottomLayout;
    private FrameLayout splashContainer;
    private NetworkImageView splashBg;
    /**
     * Holds this fragment weakly, so a pending fallback message does not keep a destroyed fragment
     * reachable; the message arrives in onMessage.
     */
    private final WeakCallbackHandler handler = new WeakCallbackHandler(this);
    private SplashAdModel adModel = null;
    /**
     * True once the SDK has reported a load or an error; onMessage reads it to decide whether the
     * 3000 ms fallback still has to dismiss.
     */
    private boolean adResponded;
    /**
     * Set on pause and never cleared, so after the first pause every later visibility callback
     * dismisses the splash.
     */
    private boolean stopped;
    private int displayMode = 2;
    private int startSource = -1;
    private boolean jumped = false;
    private boolean shown = false;
    private boolean finished = false;
    /**
     * Starts at 0, so the first dismissSplash call always passes the 600 ms gate.
     */
    private long lastDismissTime = 0;

    @Override
    @NonNull
    public String getPageName() {
        return "home_guide";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash_ad;
    }

    @Override
    public void initViews() {
        adBottomLayout = rootView.findViewById(R.id.fl_splash_ad_bottom);
        splashContainer = rootView.findViewById(R.id.splash_container);
        splashBg = rootView.findViewById(R.id.splash_bg);
        // 获取广告设置获取成功 否则不显示广告
        String data = PreferenceUtils.getString("key_splash_ad_model", "");
        if (!TextUtils.isEmpty(data)) {
            adModel = JSONUtils.toObj(data, SplashAdModel.class);
        }
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        PageReport.trackAction("home_guide", "start_pic", "show");
        // The ad is shown only when the model exists, enable equals 1 and no start_from value is
        // stored; any other case goes straight to dismissal.
        if (adModel == null || adModel.enable != 1 || !TextUtils.isEmpty(PreferenceUtils.getString("start_from"))) {
            dismissSplash();
            return;
        }
        // Integer division runs first: a 1920 px screen gives 1920 / 7 = 274, times 6 = 1644 px,
        // slightly under the exact six sevenths.
        int screenHeight = ScreenUtil.getScreenHeight(activity) / 7 * 6;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splashContainer.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        splashContainer.setLayoutParams(params);
        adNative = TtAdManagerProvider.getAdManager().createObNative(activity);
        // Fallback: if no SDK response arrives within 3000 ms, onMessage dismisses; a successful
        // load removes this message.
        handler.sendEmptyMessageDelayed(1, 3000);
        loadSplashAd();
    }

    private void loadSplashAd() {
        if (adModel == null) {
            dismissSplash();
            return;
        }
        PageReport.trackAction("home_guide", "ad_invoke", "show");
        TTObSlot adSlot = new TTObSlot.Builder().setCodeId(adModel.getAdId()).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();

        adNative.loadSplashOb(adSlot, new TTObNative.SplashObListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // An error counts as a response, so the fallback does nothing more; the SDK
                // message is shown as a toast before dismissing.
                adResponded = true;
                MsgUtils.showToast(activity, message);
                dismissSplash();
            }

            @MainThread
            @Override
            public void onTimeout() {
                // Leaves adResponded false, so the pending fallback message will still dismiss the
                // splash.
                adResponded = false;
            }

            @Override
            public void onSplashObLoad(TTSplashOb ad) {
                Log.d("SplashAdFragment", "开屏广告请求成功");
                adResponded = true;
                // Clears the fallback message, so from here only the ad's own callbacks end the
                // splash.
                handler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    dismissSplash();
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                if (splashView != null) {
                    splashBg.setVisibility(View.GONE);
                    //把SplashView 添加到ViewGroup中
                    splashContainer.removeAllViews();
                    splashContainer.addView(splashView);
                } else {
                    // Without a view the splash is dismissed, but the interaction listener below
                    // is still attached to the ad.
                    dismissSplash();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashOb.ObInteractionListener() {
                    @Override
                    public void onObClicked(View view, int type) {
                        PageReport.trackAction("home_guide", "ad_spread_click", "click");
                    }

                    @Override
                    public void onObShow(View view, int type) {
                        PageReport.trackAction("home_guide", "ad_spread_show", "show");
                    }

                    @Override
                    public void onObSkip() {
                        PageReport.trackAction("home_guide", "ad_spread_jump_click", "click");
                        // Skip and time-over both end the splash; click and show only report.
                        dismissSplash();
                    }

                    @Override
                    public void onObTimeOver() {
                        dismissSplash();
                    }
                });
                // 仅对type为INTERACTION_TYPE_DOWNLOAD类型回调
                if (ad.getInteractionType() != 4) {
                    return;
                }
                ad.setDownloadListener(new TTObAppDownloadListener() {
                    boolean downloadStarted = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadStarted) {
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

            }

        }, 3000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void dismissSplash() {
        // Written as now minus last: a call within 600 ms of the previous accepted one is ignored.
        // For example, a skip at t and the fallback at t+200 post only one event.
        if (-lastDismissTime + System.currentTimeMillis() > 600) {
            splashBg.setVisibility(View.GONE);
            adBottomLayout.setVisibility(View.GONE);
            lastDismissTime = System.currentTimeMillis();
            EventUtils.postEvent();
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Only message 1 is handled, and only while no SDK response has arrived; a timeout leaves
        // adResponded false, so it still dismisses.
        if (msg.what == 1 && !adResponded) {
            dismissSplash();
        }
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        stopped = true;
    }

    @Override
    public void onFragmentVisible(boolean visible, boolean fromPaused) {
        super.onFragmentVisible(visible, fromPaused);
        // The visible flag is ignored; once paused, any visibility callback cancels the fallback
        // and dismisses.
        if (stopped) {
            handler.removeCallbacksAndMessages(null);
            dismissSplash();
        }
    }
}
