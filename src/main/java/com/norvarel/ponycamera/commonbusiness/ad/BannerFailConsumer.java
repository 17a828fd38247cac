/*
 * RxJava consumer that passes loadView's missing-request failure with its stored callback to
 * BannerAdLoader.notifyFail.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class BannerFailConsumer implements Consumer<String> {

  private final BannerAdCallback callback;

  BannerFailConsumer(BannerAdCallback callback) {
    this.callback = callback;
  }

  @Override
  public void accept(String msg) throws Exception {
    MethodBeat.i(1539);
    BannerAdLoader.notifyFail(callback, msg);
    MethodBeat.o(1539);
  }
}
