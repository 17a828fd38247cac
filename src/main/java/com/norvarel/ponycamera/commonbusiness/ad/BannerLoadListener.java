/*
 * Handles the load result of BannerAdLoader.loadView. A loaded ad first triggers onLoaded and is
 * then bound into the layout with a BannerEventListener that reuses this object's callback. A
 * failure is re-emitted on the Android main thread and ends in notifyFail.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import android.widget.FrameLayout;

import com.iclicash.advlib.core.AdRequestParam;
import com.iclicash.advlib.core.IMultiAdObject;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

final class BannerLoadListener implements AdRequestParam.ADLoadListener {

  /**
   * Package-private so that BannerEventListener can read the callback when ad events arrive.
   */
  final BannerAdCallback callback;
  final FrameLayout layout;

  BannerLoadListener(BannerAdCallback callback, FrameLayout layout) {
    this.callback = callback;
    this.layout = layout;
  }

  @Override
  public void onADLoaded(IMultiAdObject ado) {
    MethodBeat.i(588);
    // onLoaded runs on whichever thread the SDK calls from, before the view is bound; a null ad
    // still reports onLoaded but binds nothing.
    if (callback != null) {
      callback.onLoaded();
    }
    if (ado != null) {
      ado.bindView(layout, new BannerEventListener(this));
    }
    MethodBeat.o(588);
  }

  @Override
  public void onAdFailed(String msg) {
    MethodBeat.i(589);
    io.reactivex.Observable.just("")
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new BannerLoadFailConsumer(callback))
        .subscribe();
    MethodBeat.o(589);
  }

  /**
   * The message is ignored; the callback always receives "".
   */
  static final void notifyFail(BannerAdCallback callback, String msg) throws Exception {
    MethodBeat.i(590);
    if (callback != null) {
      callback.onFail("");
    }
    MethodBeat.o(590);
  }

}
