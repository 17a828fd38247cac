// Stand-in for the TT (Pangle) splash ad SDK's loaded splash ad (com.ttshell.sdk). The stand-in
// loader never loads one; this is the shape its listener is given.
package com.ttshell.sdk.api;

import android.view.View;

public interface TTSplashOb {

    View getSplashView();

    int getInteractionType();

    void setSplashInteractionListener(ObInteractionListener listener);

    void setDownloadListener(TTObAppDownloadListener listener);

    interface ObInteractionListener {
        void onObClicked(View view, int type);

        void onObShow(View view, int type);

        void onObSkip();

        void onObTimeOver();
    }
}
