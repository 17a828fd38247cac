/*
 * Declares callbacks for a page being released or selected, each with a position.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

public interface PageSwitchListener {
    void onPageRelease(boolean isNext, int position);
    void onPageSelected(int position, boolean isBottom);
}
