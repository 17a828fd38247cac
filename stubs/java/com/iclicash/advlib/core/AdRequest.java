// Stand-in for the iclicash ad SDK's banner request (com.iclicash.advlib): it loads no ad and
// delivers a bundle whose lastError is "no ad".
package com.iclicash.advlib.core;

import android.os.Bundle;

public class AdRequest {

    private ICliUtils.AdContentListener contentListener;

    public void bindAdContentListener(ICliUtils.AdContentListener listener) {
        this.contentListener = listener;
    }

    public void InvokeADV(String slotId, int type, int width, int height, Bundle extras) {
        if (contentListener != null) {
            ICliBundle bundle = new ICliBundle();
            bundle.lastError = "no ad";
            contentListener.onContentDelivered(bundle);
        }
    }
}
