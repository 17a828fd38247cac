/*
 * Carries a loaded reward-video ad and its activity onto the main thread: RewardVideoLoadListener
 * posts it to the main looper, and run hands both back to that class's showRewardVideo, which
 * skips a null ad.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import android.app.Activity;

import com.iclicash.advlib.core.IMultiAdObject;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 侦听到加载成功，需要在主线程中创建View,方便需要及时显示
 */
final class ShowRewardVideoTask implements Runnable {
    private final Activity activity;
    private final IMultiAdObject ad;

    ShowRewardVideoTask(IMultiAdObject ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(1540);
        RewardVideoLoadListener.showRewardVideo(ad, activity);
        MethodBeat.o(1540);
    }
}
