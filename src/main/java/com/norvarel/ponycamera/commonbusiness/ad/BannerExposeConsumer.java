/*
 * RxJava consumer that takes an exposure emitted on the main thread and passes it with its stored
 * callback to BannerEventListener.notifyExposed.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class BannerExposeConsumer implements Consumer<String> {

  private final BannerAdCallback callback;

  BannerExposeConsumer(BannerAdCallback callback) {
    this.callback = callback;
  }

  @Override
  public void accept(String item) throws Exception {
    MethodBeat.i(1536);
    BannerEventListener.notifyExposed(callback, item);
    MethodBeat.o(1536);
  }
}
