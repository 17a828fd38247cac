package com.norvarel.bridge;

import android.content.Context;

import com.norvarel.bridge.base.IH5Bridge;

/**
 * What the host app gives the bridge (BridgeFacade): its context, its H5 bridge, its native id,
 * the device-identity SDK's package name and the web page activity for an engine type.
 */
public interface IBridgeProvider {
    Context getContext();

    IH5Bridge getH5bridge();

    String getInnoPackageName();

    String getNativeId();

    Class getWebViewActivityClassForIntent(int type);
}
