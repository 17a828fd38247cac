package com.norvarel.qu.withdraw;

/**
 * Single-method result callback; WithdrawManager uses it with T = WxUserInfo to deliver the bound
 * WeChat user.
 */
public interface WithdrawCallback<T> {
    /**
     * 结果回调
     *
     * @param result 结果
     */
    void onResult(T result);
}
