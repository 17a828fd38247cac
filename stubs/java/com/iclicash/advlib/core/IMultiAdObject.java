// Stand-in for the iclicash ad SDK's loaded ad (com.iclicash.advlib). The stand-in loads no ads,
// so nothing of this type is ever handed out.
package com.iclicash.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

public interface IMultiAdObject {

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    void showRewardVideo(Activity activity);

    void bindView(ViewGroup container, ADEventListener listener);
}
