/*
 * A pair of callbacks for when something is shown and later dismissed.
 */
package com.norvarel.platform.album.ui.listener;

public interface ActionListener {
    void onShow();
    void onDismiss();
}
