/*
 * Owns one GradientDrawable as its background and restyles that same drawable in place to switch
 * looks, starting unchecked. The view's selected state mirrors the look, so state-based resources
 * on the view can follow it.
 */
package com.norvarel.platform.album.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A rounded text button with two looks: checked (filled, white text) and unchecked (outlined,
 * coloured text).
 */
public class RoundCornerButton extends AppCompatTextView {
    private static final int COLOR = 0xFFFF4A6A;
    private final GradientDrawable background = new GradientDrawable();

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // A 100 dp radius exceeds half the height of a typical button, and the rounded-rect
        // drawing clamps it, which gives fully round ends.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setUncheckedStyle();
    }

    public void setCheckedStyle() {
        background.setColor(COLOR);
        // A zero-width stroke removes the outline, leaving the filled look without a border.
        background.setStroke(0, COLOR);
        setTextColor(Color.WHITE);
        setSelected(true);
    }

    public void setUncheckedStyle() {
        background.setColor(Color.TRANSPARENT);
        // The outline is 1 dp rounded to whole pixels; for example, a density of 2.75 gives 3 px.
        background.setStroke(Math.round(getResources().getDisplayMetrics().density), COLOR);
        setTextColor(COLOR);
        setSelected(false);
    }
}
