/*
 * Receives the result of a reward-video ad request: a loaded ad goes to a ShowRewardVideoTask
 * posted on the main looper, which calls back into showRewardVideo here to play it in the held
 * activity, while a failure only notifies the optional AdEventListener.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 激励视频加载回调，加载成功后在主线程展示
 */
final class RewardVideoLoadListener implements AdRequestParam.ADLoadListener {
    final Activity activity;
    final AdEventListener listener;

    RewardVideoLoadListener(Activity activity, AdEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        MethodBeat.i(606);
        // A new Handler on the main looper queues the task, so the ad is shown on the UI thread
        // after this callback returns, whichever thread delivered it.
        new Handler(Looper.getMainLooper()).post(new ShowRewardVideoTask(ad, activity));
        MethodBeat.o(606);
    }

    @Override
    public void onAdFailed(String msg) {
        MethodBeat.i(607);
        // With no listener, a failed load is dropped without any report.
        if (listener != null) {
            listener.onAdError();
        }
        MethodBeat.o(607);
    }

    /**
     * Static so the posted task can call it; a null ad is skipped silently.
     */
    static final void showRewardVideo(IMultiAdObject ad, Activity activity) {
        MethodBeat.i(608);
        if (ad != null) {
            ad.showRewardVideo(activity);
        }
        MethodBeat.o(608);
    }
}
