package com.norvarel.qu.withdraw;

import android.content.Context;

import com.norvarel.framework.core.utils.h;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.callback.a;
import com.norvarel.open.biz.login.model.b;
import com.norvarel.qu.withdraw.model.WxUserInfo;
import com.norvarel.qu.withdraw.repository.ApiException;
import com.norvarel.qu.withdraw.repository.ApiResponse;
import com.norvarel.qu.withdraw.repository.ResultCallback;
import com.norvarel.qu.withdraw.repository.WithdrawRepository;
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
        com.norvarel.open.biz.login.a.a().a(context, new a() {
            @Override
            public void a(Object obj) {
                MethodBeat.i(1804);
                handleLoginResponse((com.norvarel.open.biz.login.repository.a) obj);
                MethodBeat.o(1804);
            }

            @Override
            public void a(Throwable throwable) {
                MethodBeat.i(1803);
                // A null throwable is ignored entirely: h.a is not called and callback receives
                // nothing.
                if (throwable == null) {
                    MethodBeat.o(1803);
                    return;
                }
                // The message reaches h.a only when a callback was supplied. On failure,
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
                    h.a(message);
                }
                MethodBeat.o(1803);
            }

            // Left empty: this event reaches neither h.a nor the callback.
            @Override
            public void a() {

            }

            // Step 2: build WxUserInfo from the login payload and send it through bindWx. Only
            // bindWx success ever reaches the caller's callback.
            public void handleLoginResponse(com.norvarel.open.biz.login.repository.a<b> loginResponse) {
                MethodBeat.i(1802);
                // loginResponse.c is passed without a check. WxUserInfo swallows any exception
                // while reading it and leaves the unread fields null.
                WxUserInfo wxUserInfo = new WxUserInfo(loginResponse.c);
                WithdrawRepository.getInstance().bindWx(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        MethodBeat.i(1655);
                        handleResponse((ApiResponse) obj);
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
                        // Only ApiException messages go to h.a. Other failures are dropped
                        // silently, and callback is never invoked on any failure.
                        if (throwable instanceof ApiException) {
                            h.a(((ApiException) throwable).getMessage());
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
