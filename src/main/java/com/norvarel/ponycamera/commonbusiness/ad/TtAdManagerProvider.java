/*
 * Guards access to the TTObSdk ad manager with a static flag: init starts the SDK and sets the
 * flag, and getAdManager throws a RuntimeException until init has been called at least once.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import android.content.Context;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.ttshell.sdk.api.config.TTObManager;
import com.ttshell.sdk.api.config.TTObSdk;

/**
 * TTObManager 提供入口类
 */

public class TtAdManagerProvider {

    /**
     * SDK 是否已初始化
     */
    private static boolean initialized = false;

    /** Starts the SDK; the app does so once, when it starts. */
    public static void init(Context context) {
        TTObSdk.init(context);
        initialized = true;
    }

    public static TTObManager getAdManager() {
        MethodBeat.i(611);
        if (!initialized) {
            // The exit trace call is made before the throw so it still pairs with
            // MethodBeat.i(611) on this path.
            MethodBeat.o(611);
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        TTObManager adManager = TTObSdk.getAdManager();
        MethodBeat.o(611);
        return adManager;
    }
}
