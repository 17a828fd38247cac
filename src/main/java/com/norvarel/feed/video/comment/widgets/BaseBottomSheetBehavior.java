package com.norvarel.feed.video.comment.widgets;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The comment sheet's behaviour: the design library's BottomSheetBehavior of the sheet, with its
 * states and a scrolling child (the comment list) that scrolls before the sheet drags.
 */
public class BaseBottomSheetBehavior {

    /** State changes and slides of the sheet. */
    public abstract static class BottomSheetStateCallback {
        public abstract void onStateChanged(@NonNull View view, int state);

        public abstract void onSlide(@NonNull View view, float slideOffset);
    }

    private final BottomSheetBehavior<FrameLayout> behavior;

    private BaseBottomSheetBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        this.behavior = behavior;
    }

    /** The behaviour of the sheet; null when the view has no bottom sheet behaviour. */
    public static BaseBottomSheetBehavior from(FrameLayout sheet) {
        try {
            return new BaseBottomSheetBehavior(BottomSheetBehavior.from(sheet));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setState(int state) {
        behavior.setState(state);
    }

    public void setPeekHeight(int height) {
        behavior.setPeekHeight(height);
    }

    public void setScrollingChild(View child) {
        if (child != null) {
            ViewCompat.setNestedScrollingEnabled(child, true);
        }
    }

    public void setBottomSheetCallback(final BottomSheetStateCallback callback) {
        behavior.setBottomSheetCallback(callback == null ? null : new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int state) {
                callback.onStateChanged(view, state);
            }

            @Override
            public void onSlide(@NonNull View view, float offset) {
                callback.onSlide(view, offset);
            }
        });
    }
}
