/*
 * Builds a count badge entirely in code: a red oval GradientDrawable as background under centred
 * white text, and the one-argument constructor delegates to the two-argument one.
 */
package com.norvarel.qkui.reddot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/** A small red round badge that shows a count in white. */
public class QkRoundRedDotView extends AppCompatTextView {
    public QkRoundRedDotView(Context context) {
        this(context, null);
    }

    public QkRoundRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An oval fills the view's bounds, so equal width and height give a circle and a wider
        // view gives an ellipse.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
