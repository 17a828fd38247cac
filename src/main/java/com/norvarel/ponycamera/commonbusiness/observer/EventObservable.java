/*
 * A single shared instance that passes a tag, a selected flag and an index to every registered
 * EventObserver, in registration order on the caller's thread. The instance is built by Holder on
 * the first getInstance call.
 */
package com.norvarel.ponycamera.commonbusiness.observer;

public class EventObservable extends Observable<EventObservable.EventObserver> {

    private EventObservable() {
    }

    public static final EventObservable getInstance() {
        return EventObservable.Holder.INSTANCE;
    }

    public void notifyEvent(String tag, boolean selected, int index) {
        for (EventObserver observer : observers) {
            observer.onEvent(tag, selected, index);
        }
    }

    public interface EventObserver {
        void onEvent(String tag, boolean selected, int index);
    }

    private static class Holder {
        private static EventObservable INSTANCE = new EventObservable();
    }

}
