// Stand-in for the TT (Pangle) splash ad SDK's ad manager (com.ttshell.sdk): it makes the ad
// loaders, which load no ad.
package com.ttshell.sdk.api.config;

import android.app.Activity;

import com.ttshell.sdk.api.TTObNative;

public class TTObManager {

    public TTObNative createObNative(Activity activity) {
        return new TTObNative();
    }
}
