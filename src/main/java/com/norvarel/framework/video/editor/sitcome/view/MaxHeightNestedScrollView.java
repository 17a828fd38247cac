/*
 * A NestedScrollView whose height can be capped. When a positive cap is set, measuring replaces
 * the parent's height constraint with an at-most constraint of that cap. The view then grows with
 * its content up to the cap and scrolls beyond it.
 */
package com.norvarel.framework.video.editor.sitcome.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 带有最大高度的NestedScrollView
 */
public class MaxHeightNestedScrollView extends NestedScrollView {

    /**
     * Cap in pixels; -1, or any value of zero or below, leaves the parent's height spec untouched.
     */
    private int maxHeight = -1;

    public MaxHeightNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        if (maxHeight > 0) {
            // The parent's spec is replaced, not combined: with a cap of 300 the view is measured
            // at most 300 even when the parent offered exactly 500.
            height = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, height);
    }
}
