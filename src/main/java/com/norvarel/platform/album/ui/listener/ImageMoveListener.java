/*
 * Reports each position change of a moved image, then signals that the move has ended.
 */
package com.norvarel.platform.album.ui.listener;

public interface ImageMoveListener {
    void onImageMoved(int oldPosition, int newPosition);

    void onMoveFinished();
}
