package com.norvarel.qukan.ui.imageloader.config;

/**
 * Outcome of one image load, reported by ImageLoader and NetworkImageView.
 */
public interface ImageLoadCallback {

    void onSuccess();

    void onFailed(String message);
}
