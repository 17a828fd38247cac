/*
 * Adapts an AdLauncher.AdLoadCallback to the SDK's load listener. On the main thread each result
 * goes straight to the callback. On any other thread it is wrapped in AdLoadedRunnable or
 * AdFailedRunnable and passed to ThreadUtils.execute, and those runnables call back through
 * notifyLoaded or notifyFailed. Every failure is also tracked as an ad_failed event and logged
 * under AdLauncher.TAG.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import android.os.Looper;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class MainThreadAdLoadListener implements AdRequestParam.ADLoadListener {

  /**
   * AdLauncher.launchWithType creates this listener only for a non-null callback, which is why the
   * methods here call it without a null check.
   */
  final AdLauncher.AdLoadCallback callback;

  MainThreadAdLoadListener(AdLauncher.AdLoadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onADLoaded(IMultiAdObject ado) {
    MethodBeat.i(571);
    // The main looper's thread decides between the direct call and the hand-off.
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      ThreadUtils.execute(new AdLoadedRunnable(callback, ado));
    } else {
      callback.onADLoaded(ado);
    }
    MethodBeat.o(571);
  }

  static final void notifyLoaded(AdLauncher.AdLoadCallback callback, IMultiAdObject ado) {
    MethodBeat.i(574);
    callback.onADLoaded(ado);
    MethodBeat.o(574);
  }

  @Override
  public void onAdFailed(String msg) {
    MethodBeat.i(572);
    // The tracking event is sent before the callback, whichever thread reports the failure.
    PageReport
        .trackInnoEvent("ad_page", "", "ad_failed",
            null);
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      ThreadUtils.execute(new AdFailedRunnable(callback, msg));
    } else {
      callback.onAdFailed(msg);
    }
    Logger.i(AdLauncher.TAG, "adFail:" + msg);
    MethodBeat.o(572);
  }

  static final void notifyFailed(AdLauncher.AdLoadCallback callback, String msg) {
    MethodBeat.i(573);
    callback.onAdFailed(msg);
    MethodBeat.o(573);
  }

}
