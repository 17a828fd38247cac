package com.norvarel.qu.open.provider;

import android.content.Context;

import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.bridge.base.IH5Bridge;
import com.norvarel.framework.core.common.App;
import com.norvarel.ponycamera.commonbusiness.base.BaseWebActivity;
import com.norvarel.qu.open.QApp;

/**
 * What the app gives the bridge facade: its context, its package name and the web page activity
 * of an engine type, as WebNavigator picks it (2: X5). The app has no H5 bridge or native id.
 */
public class BridgeProvider implements IBridgeProvider {

    @Override
    public Context getContext() {
        return App.get();
    }

    @Override
    public IH5Bridge getH5bridge() {
        return null;
    }

    @Override
    public String getInnoPackageName() {
        return App.get().getPackageName();
    }

    @Override
    public String getNativeId() {
        return null;
    }

    @Override
    public Class getWebViewActivityClassForIntent(int type) {
        return type == 2 ? QApp.getX5WebViewActivity() : BaseWebActivity.class;
    }
}
