/*
 * Holds a list of observers for subclasses and guards each access with the list's own monitor.
 * register adds an observer once and unregister removes it if present; all three public methods
 * reject null with IllegalArgumentException.
 */
package com.norvarel.qkbase.observer;

import java.util.ArrayList;

/**
 * 观察者注册类
 */

public abstract class ObserverRegistry<T> {

    protected final ArrayList<T> observers = new ArrayList<>();

    public void register(final T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        // 检查是否已经注册
        if (!isRegistered(observer)) {
            // isRegistered and this block take the lock separately, so another thread can add the
            // same observer in between; the recheck then throws IllegalStateException instead of
            // storing a duplicate. If the observer was already registered, the call simply
            // returns.
            synchronized (observers) {
                if (observers.contains(observer)) {
                    throw new IllegalStateException("Observer " + observer + " is already registered.");
                }
                observers.add(observer);
            }
        }
    }

    public boolean isRegistered(final T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        boolean isRegistered;
        synchronized (observers) {
            isRegistered = observers.contains(observer);
        }
        return isRegistered;
    }

    public void unregister(final T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            // Only the first equal entry is removed; an observer that is not in the list is
            // ignored without error.
            final int index = observers.indexOf(observer);
            if (index != -1) {
                observers.remove(index);
            }
        }
    }

}
