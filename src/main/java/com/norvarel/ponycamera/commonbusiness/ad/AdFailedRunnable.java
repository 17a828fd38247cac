/*
 * Holds a load callback and a failure message so that MainThreadAdLoadListener can pass the
 * failure to ThreadUtils.execute and report it later through notifyFailed.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.qtt.perfmonitor.trace.core.MethodBeat;

final class AdFailedRunnable implements Runnable {

  private final AdLauncher.AdLoadCallback callback;
  private final String message;

  AdFailedRunnable(AdLauncher.AdLoadCallback callback, String message) {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run() {
    MethodBeat.i(1535);
    MainThreadAdLoadListener.notifyFailed(callback, message);
    MethodBeat.o(1535);
  }
}
