package com.norvarel.bridge.base.apimodel;

/**
 * Answers one bridge call: the value goes back to the page's callback.
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
