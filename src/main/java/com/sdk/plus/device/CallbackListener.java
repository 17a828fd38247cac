package com.sdk.plus.device;

/** Called by CallbackTimerTask when its timer fires. */
interface CallbackListener {
    void onTimer();
}
