/*
 * Receives ad events after BannerLoadListener binds an ad into its layout and passes them to that
 * listener's BannerAdCallback. Clicks are forwarded directly on the calling thread. Exposure and
 * failure are re-emitted through an RxJava Observable observed on the Android main thread and
 * reach notifyExposed and notifyFail through BannerExposeConsumer and BannerEventFailConsumer.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.iclicash.advlib.core.IMultiAdObject;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

class BannerEventListener implements IMultiAdObject.ADEventListener {

  /**
   * The callback is read from the load listener each time an event arrives, so both share one
   * BannerAdCallback.
   */
  final BannerLoadListener loadListener;

  BannerEventListener(BannerLoadListener loadListener) {
    this.loadListener = loadListener;
  }
  
  @Override
  public void onAdClick() {
    MethodBeat.i(583);
    if (loadListener.callback != null) {
      loadListener.callback.onClick();
    }
    MethodBeat.o(583);
  }

  @Override
  public void onADExposed() {
    MethodBeat.i(584);
    io.reactivex.Observable.just("")
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new BannerExposeConsumer(loadListener.callback))
        .subscribe();
    MethodBeat.o(584);
  }

  /**
   * The emitted item is ignored; onExposed takes no arguments.
   */
  static final void notifyExposed(BannerAdCallback callback, String item) throws Exception {
    MethodBeat.i(587);
    if (callback != null) {
      callback.onExposed();
    }
    MethodBeat.o(587);
  }

  @Override
  public void onAdFailed(String msg) {
    MethodBeat.i(585);
    io.reactivex.Observable.just("")
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new BannerEventFailConsumer(loadListener.callback))
        .subscribe();
    MethodBeat.o(585);
  }

  /**
   * The SDK's message is dropped; onFail always receives "".
   */
  static final void notifyFail(BannerAdCallback callback, String msg) throws Exception {
    MethodBeat.i(586);
    if (callback != null) {
      callback.onFail("");
    }
    MethodBeat.o(586);
  }
}
