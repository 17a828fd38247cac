/*
 * RxJava consumer that takes a failure emitted on the main thread and passes it with its stored
 * callback to BannerEventListener.notifyFail.
 */
package com.norvarel.ponycamera.commonbusiness.ad;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.functions.Consumer;

final class BannerEventFailConsumer implements Consumer<String> {

  private final BannerAdCallback callback;

  BannerEventFailConsumer(BannerAdCallback callback) {
    this.callback = callback;
  }

  @Override
  public void accept(String msg) throws Exception {
    MethodBeat.i(1537);
    BannerEventListener.notifyFail(callback, msg);
    MethodBeat.o(1537);
  }
}
