package com.norvarel.platform.album.request;

/**
 * Outcome of one album request. Only onSuccess must be given; the other steps default to nothing.
 */
public interface AlbumRequestCallback<T> {

    void onSuccess(T result);

    default void onStart() {
    }

    default void onComplete() {
    }

    default void onCancel() {
    }

    /** The server answered with an error code, or the answer could not be read. */
    default void onError(Throwable e) {
    }

    /** The request itself failed (no answer); unless overridden, an error like any other. */
    default void onFailure(Throwable e) {
        onError(e);
    }
}
