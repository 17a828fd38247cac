/*
 * Holds a load callback and a loaded ad so that MainThreadAdLoadListener can pass the result to
 * ThreadUtils.execute and deliver it later through notifyLoaded.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.iclicash.advlib.core.IMultiAdObject;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class AdLoadedRunnable implements Runnable {

  private final AdLauncher.AdLoadCallback callback;
  private final IMultiAdObject ad;

  AdLoadedRunnable(AdLauncher.AdLoadCallback callback, IMultiAdObject ad) {
    this.callback = callback;
    this.ad = ad;
  }

  @Override
  public void run() {
    MethodBeat.i(1534);
    MainThreadAdLoadListener.notifyLoaded(callback, ad);
    MethodBeat.o(1534);
  }
}
