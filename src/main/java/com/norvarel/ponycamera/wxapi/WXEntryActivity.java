/*
 * Keeps the inherited login entry activity unchanged except for a focus hook, which passes the new
 * focus flag to MethodBeat after the base handling.
 */
package com.norvarel.ponycamera.wxapi;

import com.norvarel.open.biz.login.activity.LoginWXEntryActivity;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 微信处理逻辑
 */
public class WXEntryActivity extends LoginWXEntryActivity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
