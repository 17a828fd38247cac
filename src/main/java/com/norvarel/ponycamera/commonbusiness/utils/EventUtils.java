/*
 * Posts a new RefreshEvent on the default EventBus; subscribers registered for that type receive
 * it.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

    public static void postEvent() {
        MethodBeat.i(1225);
        RefreshEvent event = new RefreshEvent();
        EventBus.getDefault().post(event);
        MethodBeat.o(1225);
    }

    /**
     * Carries no data; subscribers match on the class alone.
     */
    public static class RefreshEvent {

    }

}
