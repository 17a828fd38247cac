package com.norvarel.feed.video.utils;

import android.view.View;
import android.view.ViewGroup;

/** Colour blending for the tab strip and the host's layout changes to it. */
public final class ViewUtils {
    /** RESET puts the given margins on the view; KEEP leaves its layout as it is. */
    public enum LAYOUT_MODIFY_MODE {
        RESET, KEEP
    }

    private ViewUtils() {
    }

    /** The colour at fraction (0..1) of the way from start to end, channel by channel. */
    public static int evaluateColor(float fraction, int start, int end) {
        int a = (int) (((start >> 24) & 0xff) + fraction * (((end >> 24) & 0xff) - ((start >> 24) & 0xff)));
        int r = (int) (((start >> 16) & 0xff) + fraction * (((end >> 16) & 0xff) - ((start >> 16) & 0xff)));
        int g = (int) (((start >> 8) & 0xff) + fraction * (((end >> 8) & 0xff) - ((start >> 8) & 0xff)));
        int b = (int) ((start & 0xff) + fraction * ((end & 0xff) - (start & 0xff)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** margins: left, top, right, bottom in px; null leaves the view as it is. */
    public static void modifyLayout(View view, LAYOUT_MODIFY_MODE mode, int[] margins) {
        if (view == null || margins == null || margins.length < 4 || mode != LAYOUT_MODIFY_MODE.RESET
                || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        view.setLayoutParams(params);
    }
}
