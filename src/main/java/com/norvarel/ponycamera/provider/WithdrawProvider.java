/*
 * Withdraw module service supplying account data, configuration, login, link handling and rewarded
 * video ads. getConfig and buildDescriptionBundle both read the mid_withdraw_config feature
 * switch, and when it is enabled its JSON replaces the local settings. startWithdraw runs the
 * login flow and hands the result back through WithdrawCallbackAdapter and notifyCallback.
 * showAdCandidates loads a rewarded video and maps its outcome to onResult codes: 1 for a fully
 * watched video, and -1 for a load failure or a close before completion.
 */
package com.norvarel.ponycamera.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.common.base.AppEnvironment;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.abswitch.AbSwitchService;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.ad.AdLauncher;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.norvarel.qu.withdraw.WithdrawService;
import com.norvarel.qu.withdraw.model.ExtraParams;
import com.norvarel.qu.withdraw.model.WithdrawConfig;
import com.norvarel.qu.withdraw.config.AdFloatConfig;
import com.norvarel.qu.withdraw.config.MarqueeConfig;
import com.norvarel.qu.withdraw.config.RewardedVideoConfig;
import com.norvarel.qu.withdraw.repository.ResultCallback;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

import org.json.simple.JSONObject;

@QkServiceDeclare(api = WithdrawService.class, singleton = true)
public class WithdrawProvider implements WithdrawService {
    @Override
    public String getToken() {
        return "80";
    }

    @Override
    public void setToken(String token) {
    }

    @Override
    public boolean isLoggedIn() {
        MethodBeat.i(6247);
        boolean isLoggedIn = BaseApplication.isDebug();
        MethodBeat.o(6247);
        return isLoggedIn;
    }

    @Override
    public String getNickname() {
        MethodBeat.i(6248);
        // WithdrawConfigs reads this as the user's token (getChannel: the "token" of every request).
        String token = AccountManager.getToken();
        MethodBeat.o(6248);
        return token;
    }

    /**
     * Built fresh on each call from the current environment's base URL with /user/withdrawInfo
     * appended.
     */
    @Override
    public String getAvatarUrl() {
        MethodBeat.i(6249);
        String withdrawInfoUrl = AppEnvironment.getInstance().getBaseUrl() + "/user/withdrawInfo";
        MethodBeat.o(6249);
        return withdrawInfoUrl;
    }

    /**
     * Starts from WithdrawConfig.DEFAULT and sets the ad float and marquee on it. If the switch is
     * enabled, the parsed remote config replaces the whole object, so those local settings are not
     * kept in that case.
     */
    @Override
    public WithdrawConfig getConfig() {
        MethodBeat.i(6250);
        WithdrawConfig config = WithdrawConfig.DEFAULT;

        // 配置广告浮窗
        // A set ponycamera.api (the stub API server) stands for the asset and ad hosts as well.
        String host = System.getProperty(AppConstants.API_PROPERTY);
        // With the property unset, each URL keeps its built-in host. With it set, both URLs use
        // that one host and keep their own paths and query.
        config.setAdFloat(new AdFloatConfig(true,
                (host != null ? host : "https://cdn-assets.appcdn.example") + "/assets/lottie/cpc_icon.json",
                (host != null ? host : "https://cfg.adclick.example") + "/hdjump?iclicashid=YOUR_ICLICASH_ID&cpcgame=1&videoIclicashid=YOUR_VIDEO_ICLICASH_ID"));
        // 配置滚动信息
        config.setMarquee(new MarqueeConfig(true));
        // 开关开启时使用下发的配置
        try {
            // Any failure in this block, such as a missing service, a null feature model or
            // unparsable JSON, is caught and logged, and the locally built config is returned.
            String configStr = "";
            FeaturesItemModel model =  ServiceManager.get(AbSwitchService.class).getFeature("mid_withdraw_config");
            if (model.enable == 1) {
                configStr = model.getConfig().toString();
                config = JSONUtils.toObj(configStr, WithdrawConfig.class);
            }
        }catch (Throwable error){
            Logger.log("dev_test", error.toString());
        }

        MethodBeat.o(6250);
        return config;
    }

    /**
     * The callback is wrapped so that the login flow's result reaches it as onSuccess. A null
     * callback is tolerated later by notifyCallback.
     */
    @Override
    public void startWithdraw(Context context, ResultCallback resultCallback) {
        MethodBeat.i(6253);

        WithdrawCallbackAdapter adapter = new WithdrawCallbackAdapter(resultCallback);
        LoginHelper.startLoginWithCallback(context, adapter);
        MethodBeat.o(6253);
    }

    /**
     * Returns -1 when no user is stored or the user's token is empty, 0 for a new user, and 1
     * otherwise. For example, a logged-in returning user gives 1.
     */
    @Override
    public int getCoinBalance() {
        MethodBeat.i(6254);
        int result = -1;
        UserModel user = AccountManager.getUser();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            result = user.isNewUser() ? 0 : 1;
        }
        MethodBeat.o(6254);
        return result;
    }

    @Override
    public int getMinWithdrawCoin() {
        return -98772;
    }

    /**
     * http and https links open in the web view through WebNavigator. Anything else is treated as
     * a router scheme, and an exception from routing is printed rather than thrown.
     */
    @Override
    public void bindWechat(Activity activity, String uri) {
        MethodBeat.i(6251);
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            WebNavigator.open(App.get(), uri);
        }else {
            try {
                openScheme(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MethodBeat.o(6251);
    }

    /**
     * An empty or null scheme is skipped, so the router is never built from one.
     */
    private void openScheme(String scheme) {
        MethodBeat.i(6252);
        if(!TextUtils.isEmpty(scheme)) {
            Router.build(scheme).go(App.get());
        }
        MethodBeat.o(6252);
    }

    /**
     * Loads a rewarded video for the fixed slot with the description bundle, which may be null. A
     * loaded ad is shown on the given activity unless either the ad or the activity is null.
     */
    @Override
    public void showAdCandidates(Activity activity, List<ExtraParams> list, com.norvarel.qu.withdraw.callback.ResultCallback resultCallback) {
        MethodBeat.i(6255);
        AdLauncher.launchRewardVideo("YOUR_AD_SLOT_ID", buildDescriptionBundle(), new AdLauncher.AdLoadCallback() {
            @Override
            public void onADLoaded(IMultiAdObject iMultiAdObject) {
                MethodBeat.i(6262);
                if (iMultiAdObject == null || activity == null) {
                    MethodBeat.o(6262);
                    return;
                }

                iMultiAdObject.showRewardVideo(activity);
                MethodBeat.o(6262);
            }

            @Override
            public void onBecauseOfPure() {

            }

            @Override
            public void onAdFailed(String msg) {
                MethodBeat.i(6263);
                // A load failure reports -1, the same code as a close before completion, so the
                // caller cannot tell the two apart.
                if (resultCallback == null) {
                    MethodBeat.o(6263);
                    return;
                }
                resultCallback.onResult(-1);
                MethodBeat.o(6263);
            }
        }, new AdRequestParam.ADRewardVideoListener() {
            // Set on completion so that the close which follows does not report again. For
            // example, complete then close yields one onResult(1) and no -1, while a close without
            // completion yields onResult(-1).
            boolean videoCompleted;

            @Override
            public void onAdShow(Bundle bundle) {

            }

            @Override
            public void onAdClick(Bundle bundle) {

            }

            @Override
            public void onAdClose(Bundle bundle) {
                MethodBeat.i(6258);
                if (resultCallback == null) {
                    MethodBeat.o(6258);
                    return;
                }

                if (videoCompleted) {
                    //已经有了完成回调，不需要再次回调.
                    videoCompleted = false;
                    MethodBeat.o(6258);
                    return;
                }

                // 关闭
                resultCallback.onResult(-1);
                MethodBeat.o(6258);
            }

            @Override
            public void onVideoComplete(Bundle bundle) {
                MethodBeat.i(6259);
                if (resultCallback == null) {
                    MethodBeat.o(6259);
                    return;
                }

                videoCompleted = true;
                // 完整观看
                resultCallback.onResult(1);
                MethodBeat.o(6259);
            }

            @Override
            public void onVideoError(Bundle bundle) {

            }

            @Override
            public void onReward(Bundle bundle) {

            }

            @Override
            public void onSkippedVideo(Bundle bundle) {

            }

        });
        MethodBeat.o(6255);
    }

    /**
     * Reads the same switch as getConfig and returns null when the switch is off, the read fails,
     * or there is no rewarded video config or no extras. Otherwise, six text entries from the
     * extras are copied into one JSON object and stored as a string under descriptions.
     */
    private Bundle buildDescriptionBundle() {
        MethodBeat.i(6256);
        Bundle bundle = null;
        WithdrawConfig finalConfig = null;

        try {
            String configStr = "";
            FeaturesItemModel model =  ServiceManager.get(AbSwitchService.class).getFeature("mid_withdraw_config");
            if (model.enable == 1) {
                configStr = model.getConfig().toString();
                finalConfig = JSONUtils.toObj(configStr, WithdrawConfig.class);
            }
        }catch (Throwable error){
            Logger.log("dev_test", error.toString());
        }

        if (finalConfig == null || finalConfig.getRewardedVideo() == null) {
            MethodBeat.o(6256);
            return bundle;
        }

        RewardedVideoConfig videoConfig = finalConfig.getRewardedVideo();
        if (videoConfig.getExtras() == null) {
            MethodBeat.o(6256);
            return bundle;
        }
        bundle = new Bundle();

        JSONObject object = new JSONObject();
        object.put("close_dialog_exit_des",videoConfig.getExtras().get("close_dialog_exit_des"));
        object.put("close_dialog_title",videoConfig.getExtras().get("close_dialog_title"));
        object.put("close_dialog_des",videoConfig.getExtras().get("close_dialog_des"));
        object.put("close_dialog_continue_btn_des", videoConfig.getExtras().get("close_dialog_continue_btn_des"));
        object.put("countdown_award_des", videoConfig.getExtras().get("countdown_award_des"));
        object.put("countdown_success_des", videoConfig.getExtras().get("countdown_success_des"));
        bundle.putString("descriptions",object.toString());

        MethodBeat.o(6256);
        return bundle;
    }

    /**
     * A null callback is ignored, so an adapter can be built without a receiver.
     */
    static final void notifyCallback(ResultCallback resultCallback, Object data) {
        MethodBeat.i(6257);
        if (resultCallback != null) {
            resultCallback.onSuccess(data);
        }
        MethodBeat.o(6257);
    }

}
