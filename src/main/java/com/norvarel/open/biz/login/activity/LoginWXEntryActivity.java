// Stand-in for the maker's sign-in SDK (com.norvarel.open.biz.login): the activity WeChat starts
// with its answer (the app's wxapi.WXEntryActivity extends it). It reads WeChat's answer from the
// intent's extras (the WeChat SDK's bundle keys), hands an auth answer to WxAuth and a share answer
// to the share SDK (QShareApi), then finishes.
package com.norvarel.open.biz.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.open.biz.login.WxAuth;
import com.norvarel.qu.open.share.QShareApi;

public class LoginWXEntryActivity extends Activity {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResp(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResp(intent);
        finish();
    }

    private void handleResp(Intent intent) {
        int errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
            case TYPE_AUTH:
                WxAuth.getInstance().onResp(errCode, intent.getStringExtra(EXTRA_AUTH_CODE));
                break;
            case TYPE_SHARE:
                QShareApi.onResp(errCode, intent.getStringExtra(EXTRA_ERR_STR));
                break;
            default:
                break;
        }
    }
}
