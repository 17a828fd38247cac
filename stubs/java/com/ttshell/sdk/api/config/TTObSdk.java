// Stand-in for the TT (Pangle) splash ad SDK's entry (com.ttshell.sdk), an outside ad service not
// served here: it gives the ad manager, whose ad requests load no ad.
package com.ttshell.sdk.api.config;

import android.content.Context;

public class TTObSdk {

    private static final TTObManager MANAGER = new TTObManager();

    /** The SDK starts with the app; the stand-in has nothing to start. */
    public static void init(Context context) {
    }

    public static TTObManager getAdManager() {
        return MANAGER;
    }
}
