package com.norvarel.qu.withdraw;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.service.QKServiceInterfaceDeclare;
import com.norvarel.qu.withdraw.callback.ResultCallback;
import com.norvarel.qu.withdraw.model.ExtraParams;
import com.norvarel.qu.withdraw.model.WithdrawConfig;

import java.util.List;

/**
 * 对外暴露的提现服务接口
 */
@QKServiceInterfaceDeclare
public interface WithdrawService {

    /**
     * 获取金币
     *
     * @return 金币
     */
    int getCoinBalance();

    /**
     * 设置请求 Token
     *
     * @param accessToken 请求 token
     */
    void setToken(String accessToken);

    /**
     * 获取 Token
     *
     * @return 请求 token
     */
    String getToken();

    /**
     * 获取提现功能配置
     *
     * @return 配置
     */
    WithdrawConfig getConfig();

    /**
     * Whether a user is currently logged in. The request token is carried separately through
     * setToken and getToken, so this flag and the token are independent values.
     */
    boolean isLoggedIn();

    /**
     * 展示候选广告
     *
     * @param activity     上下文 Activity
     * @param adCandidates 候选广告
     * @param callback     回调
     */
    void showAdCandidates(Activity activity, List<ExtraParams> adCandidates, ResultCallback callback);

    /**
     * 发起微信授权动作
     *
     * @param activity 上下文 Activity
     * @param appId    微信的 appId
     */
    void bindWechat(Activity activity, String appId);

    /**
     * 获取微信昵称
     *
     * @return string, nickname
     */
    String getNickname();

    /**
     * 获取微信头像 url
     *
     * @return string, avatar url
     */
    String getAvatarUrl();

    /**
     * 跳转提现界面
     *
     * @param context  上下文 Context
     * @param callback 回调
     */
    void startWithdraw(Context context, com.norvarel.qu.withdraw.repository.ResultCallback callback);

    /**
     * @return 最小提现金额
     */
    int getMinWithdrawCoin();
}
