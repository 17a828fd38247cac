package com.norvarel.qu.withdraw;

import android.content.Context;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.WxAuth;
import com.norvarel.open.biz.login.callback.AuthCallback;
import com.norvarel.open.biz.login.model.WxAuthResult;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.norvarel.qu.withdraw.model.WxUserInfo;
import com.norvarel.qu.withdraw.repository.ApiException;
import com.norvarel.qu.withdraw.repository.ApiResponse;
import com.norvarel.qu.withdraw.repository.ResultCallback;
import com.norvarel.qu.withdraw.repository.WithdrawRepository;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 提现管理类
 */
public class WithdrawManager {

    /**
     * Created lazily on the first getInstance call and then reused for as long as the class stays
     * loaded.
     */
    private static WithdrawManager instance;

    public static WithdrawManager getInstance() {
        MethodBeat.i(1816);
        if (instance == null) {
            instance = new WithdrawManager();
        }
        WithdrawManager withdrawManager = instance;
        MethodBeat.o(1816);
        return withdrawManager;
    }

    /**
     * 提现统一入口方法：
     * <p>
     * 1. 发起微信授权
     * 2. 授权成功后请求提现后台接口，返回微信用户信息
     * 3. 回调微信用户信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void fetchWithdrawInfo(Context context, WithdrawCallback<WxUserInfo> callback) {
        MethodBeat.i(1817);
        WxAuth.getInstance().authorize(context, new AuthCallback() {
            @Override
            public void onSuccess(Object response) {
                MethodBeat.i(1804);
                handleLoginResponse((LoginResponse<WxAuthResult>) response);
                MethodBeat.o(1804);
            }

            @Override
            public void onFailure(Throwable throwable) {
                MethodBeat.i(1803);
                // A null throwable is ignored entirely: no toast is shown and callback receives
                // nothing.
                if (throwable == null) {
                    MethodBeat.o(1803);
                    return;
                }
                // The message reaches the toast only when a callback was supplied. On failure,
                // callback.onResult is never called, so callers get no result at all.
                if (callback != null) {
                    String message = "获取微信信息失败";
                    // Codes 1002, 1004 and 1005 get specific text. Any other code, or any other
                    // exception type, keeps the generic message.
                    if (throwable instanceof LoginErrorException) {
                        switch (((LoginErrorException) throwable).errorCode) {
                            case 1002:
                                message = "你还没有安装微信";
                                break;
                            case 1004:
                                message = "你已取消微信授权";
                                break;
                            case 1005:
                                message = "你拒绝了微信授权";
                                break;
                        }
                    }
                    MsgUtils.showToast(App.get(), message);
                }
                MethodBeat.o(1803);
            }

            // Left empty: this event reaches neither the toast nor the callback.
            @Override
            public void onCancel() {

            }

            // Step 2: build WxUserInfo from the login payload and send it through bindWx. Only
            // bindWx success ever reaches the caller's callback.
            public void handleLoginResponse(LoginResponse<WxAuthResult> loginResponse) {
                MethodBeat.i(1802);
                // loginResponse.data is passed without a check. WxUserInfo swallows any exception
                // while reading it and leaves the unread fields null.
                WxUserInfo wxUserInfo = new WxUserInfo(loginResponse.data);
                WithdrawRepository.getInstance().bindWx(new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        MethodBeat.i(1655);
                        handleResponse((ApiResponse) response);
                        MethodBeat.o(1655);
                    }

                    public void handleResponse(ApiResponse<WxUserInfo> apiResponse) {
                        MethodBeat.i(1653);
                        if (callback != null) {
                            // apiResponse.data is passed through as is, with no null check.
                            callback.onResult(apiResponse.data);
                        }
                        MethodBeat.o(1653);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        MethodBeat.i(1654);
                        // Only ApiException messages are shown. Other failures are dropped
                        // silently, and callback is never invoked on any failure.
                        if (throwable instanceof ApiException) {
                            MsgUtils.showToast(App.get(), ((ApiException) throwable).getMessage());
                        }
                        MethodBeat.o(1654);
                    }
                }, wxUserInfo);
                MethodBeat.o(1802);
            }
        });
        MethodBeat.o(1817);
    }
}
