// Stand-in for the TT (Pangle) splash ad SDK's ad loader (com.ttshell.sdk): a splash request loads
// no ad and answers "no ad" to its listener on the main thread, as the SDK answers.
package com.ttshell.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.ttshell.sdk.api.model.TTObSlot;

public class TTObNative {

    /** The SDK's error code for a request that found no ad. */
    public static final int ERROR_NO_AD = 20001;

    public void loadSplashOb(TTObSlot slot, final SplashObListener listener, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, "no ad");
            }
        });
    }

    public interface SplashObListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashObLoad(TTSplashOb ad);
    }
}
