/*
 * Adapts a ClipProgressBar to an RxJava Consumer: each emitted value is cast to Long and handed to
 * the bar's advanceProgress, so any non-Long item throws ClassCastException.
 */
package com.norvarel.ponycamera.commonbusiness.video.views;

import io.reactivex.functions.Consumer;

final class ClipProgressConsumer implements Consumer {

    private final ClipProgressBar progressBar;

    ClipProgressConsumer(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void accept(Object tick) throws Exception {
        progressBar.advanceProgress((Long) tick);
    }
}
