/*
 * Forwards withdraw actions to a WithdrawService that is looked up through ServiceManager and kept
 * in a static field. Each public method fetches the service first and returns quietly when it is
 * unavailable; only showOptions reports that case, by calling back with 0. openUrl adds the app
 * id, device values from InnoMain, a fixed source and the qa/prd flag to the link before passing
 * it on.
 */
package com.norvarel.qu.withdraw.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.qu.withdraw.WithdrawService;
import com.norvarel.qu.withdraw.callback.ResultCallback;
import com.norvarel.qu.withdraw.model.ExtraParams;

import java.util.List;

// 转发到 WithdrawService 的调用入口
public class WithdrawBridge {

    private static WithdrawService cachedService;

    /**
     * A lookup that throws is swallowed and returns null. Because nothing is cached in that case,
     * the next call tries ServiceManager again.
     */
    private static WithdrawService getService() {
        if (cachedService != null) {
            return cachedService;
        }

        try {
            cachedService = com.norvarel.framework.core.service.ServiceManager.get(WithdrawService.class);
            return cachedService;
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * 附加公共参数后打开链接
     */
    public static void openUrl(Activity activity, String url) {
        WithdrawService service = getService();
        if (service == null) {
            return;
        }

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("app_id", WithdrawConfigs.getAppId());
        uriBuilder.appendQueryParameter("tk", InnoMain.loadInfo(App.get()));
        uriBuilder.appendQueryParameter("tuid", InnoMain.loadTuid(App.get()));
        uriBuilder.appendQueryParameter("source", "withdraw-sdk");
        uriBuilder.appendQueryParameter("dev", WithdrawConfigs.isQaMode() ? "qa" : "prd");

        service.bindWechat(activity, uriBuilder.toString());
    }


    public static void openScheme(String url) {
        WithdrawService service = getService();
        if (service == null) {
            return;
        }

        service.setToken(url);
    }


    /**
     * 开始提现
     */
    public static void startWithdraw(Context context, com.norvarel.qu.withdraw.repository.ResultCallback callback) {
        WithdrawService service = getService();
        if (service == null) {
            return;
        }

        // With no service, the callback passed in is never invoked, unlike in showOptions.
        service.startWithdraw(context, callback);
    }

    /**
     * 功能入口，服务不可用时以 0 回调
     */
    public static void showOptions(Activity activity, List<ExtraParams> extras, ResultCallback callback) {
        WithdrawService service = getService();
        if (service == null) {
            if (callback != null) {
                callback.onResult(0);
            }
            return;
        }

        service.showAdCandidates(activity, extras, callback);
    }
}
