/*
 * Adapts a ClipProgressBar to an RxJava Predicate: each emitted value is cast to Long and kept or
 * dropped by the bar's isVisible answer, so any non-Long item throws ClassCastException.
 */
package com.norvarel.ponycamera.commonbusiness.video.views;

import io.reactivex.functions.Predicate;

final class ClipProgressPredicate implements Predicate {

    private final ClipProgressBar progressBar;

    ClipProgressPredicate(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean test(Object tick) throws Exception {
        return progressBar.isVisible((Long) tick);
    }
}
