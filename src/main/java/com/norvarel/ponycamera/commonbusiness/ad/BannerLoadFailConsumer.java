/*
 * RxJava consumer that takes a load failure emitted on the main thread and passes it with its
 * stored callback to BannerLoadListener.notifyFail.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class BannerLoadFailConsumer implements Consumer<String> {

  private final BannerAdCallback callback;

  BannerLoadFailConsumer(BannerAdCallback callback) {
    this.callback = callback;
  }

  @Override
  public void accept(String msg) throws Exception {
    MethodBeat.i(1538);
    BannerLoadListener.notifyFail(callback, msg);
    MethodBeat.o(1538);
  }
}
