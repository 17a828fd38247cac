/*
 * Runnable that WebApiHandler.showMedal posts through UiThreadHandler. When run, it passes its
 * parsed MedalModel to the static WebApiHandler.showMedalBubble.
 */
package com.norvarel.ponycamera.commonbusiness.bridge;

import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class MedalBubbleTask implements Runnable {

    private final MedalModel medal;

    MedalBubbleTask(MedalModel medal) {
        this.medal = medal;
    }

    @Override
    public void run() {
        MethodBeat.i(1555);
        WebApiHandler.showMedalBubble(medal);
        MethodBeat.o(1555);
    }
}
