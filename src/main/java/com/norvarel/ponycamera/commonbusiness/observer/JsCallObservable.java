/*
 * A single shared instance that forwards a method name and its argument array to every registered
 * JsMethodObserver, either at once or after a delay.
 */
package com.norvarel.ponycamera.commonbusiness.observer;

import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class JsCallObservable extends Observable<JsCallObservable.JsMethodObserver> {

    private JsCallObservable() {
    }

    public static final JsCallObservable getInstance() {
        return JsCallObservable.Holder.INSTANCE;
    }

    public void notifyJsMethod(String methodName, Object[] values) {
        List<JsMethodObserver> snapshot;
        // The copy is made under the same lock that register and unregister use, so an observer
        // that registers or unregisters during its callback does not disturb this loop.
        synchronized (observers) {
            snapshot = new ArrayList<>(observers);
        }
        for (JsMethodObserver observer : snapshot) {
            observer.notifyJsMethod(methodName, values);
        }
    }

    public void notifyJsMethodDelayed(long delayed, String methodName, Object[] values) {
        // A zero or negative delay calls the observers synchronously on the current thread. A
        // positive delay posts the call through UiThreadHandler so that it runs later.
        if (delayed > 0) {
            UiThreadHandler.postDelayed(()-> notifyJsMethod(methodName, values), delayed);
        } else {
            notifyJsMethod(methodName, values);
        }
    }

    public interface JsMethodObserver {
        void notifyJsMethod(String methodName, Object[] params);
    }

    private static class Holder {
        private static JsCallObservable INSTANCE = new JsCallObservable();
    }

}
