// Stand-in for NewbieGuide (com.app.hubert.guide, not served): a guide layout placed next to a
// highlighted view (Gravity.TOP above it, else below), padding away from it.
package com.app.hubert.guide.model;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Places the inflated guide by the highlighted area, then lets the subclass adjust it. */
    public void place(View view, Rect highlight, int parentHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = highlight.left;
        if (gravity == Gravity.TOP) {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = parentHeight - highlight.top + padding;
        } else {
            params.topMargin = highlight.bottom + padding;
        }
        onLayoutInflated(view);
    }

    /** Called with the inflated guide layout, in the overlay's layout params. */
    protected void onLayoutInflated(View view) {
    }
}
