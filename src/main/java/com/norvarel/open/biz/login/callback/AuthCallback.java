// Stand-in for the maker's sign-in SDK (com.norvarel.open.biz.login): told how a WeChat auth ended.
package com.norvarel.open.biz.login.callback;

public interface AuthCallback {

    /** The auth's LoginResponse, whose data is the WxAuthResult. */
    void onSuccess(Object response);

    void onFailure(Throwable throwable);

    void onCancel();
}
