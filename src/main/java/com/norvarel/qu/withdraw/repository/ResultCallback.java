/*
 * Receives an asynchronous request's outcome as either typed data or a failure.
 */
package com.norvarel.qu.withdraw.repository;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(Throwable exception);

}
