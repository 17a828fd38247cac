package com.norvarel.ponycamera.commonbusiness.observer;

import java.util.ArrayList;

/**
 * Base class for observer/observable pattern.
 * 
 * <p>
 * 
 * Observers can register and unregister themselves with the Observable.  The
 * {@link #registerObserver}/{@link #unregisterObserver} can be called to
 * register/unregister observers.
 * 
 * <p>
 * 
 * The Observable keeps a list of Observers.
 */
public abstract class Observable<T> { 

	/**
	 * Guarded by locking on the list itself in this class. Subclasses iterate it directly.
	 */
	protected final ArrayList<T> observers = new ArrayList<>();

    /**
     * Register an observer.
     * 
     * @param observer the Observer to register
     * @throws IllegalArgumentException the observer is null
     * @throws IllegalStateException the observer is already registered
     */
	public void registerObserver(T observer) {
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		// Registering an observer that is already present is a silent no-op. The exception below
		// fires only if another thread adds the same observer between this check and taking the
		// lock.
		if (!hasObserver(observer)) {
			synchronized (observers) {
				if (observers.contains(observer)) {
					throw new IllegalStateException("Observer " + observer
							+ " is already registered.");
				}
				observers.add(observer);
			}
		}
	}
	
    /**
     * Check an observer is registered.
     * 
     * @param observer the Observer to check
     * @throws IllegalArgumentException the observer is null
     */
	public boolean hasObserver(T observer) {
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		synchronized (observers) {
			return observers.contains(observer);
		}
	}

    /**
     * Unregister an observer.
     * 
     * @param observer the Observer to unregister
     * @throws IllegalArgumentException the observer is null
     */
	public void unregisterObserver(T observer) {
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		synchronized (observers) {
			// Unknown observers are ignored. Duplicates cannot be registered, so removing the
			// first match removes the observer entirely.
			int index = observers.indexOf(observer);
			if (index != -1) {
				observers.remove(index);
			}
		}
	}

	
}
