/*
 * Builder collects the options, and create() hands the builder to the private constructor. The
 * constructor builds a single TextView as the whole content: white text at subtitleTextSize sp,
 * fixed padding, and a GradientDrawable background. The window is sized to wrap that view and is
 * set outside-touchable.
 */
package com.norvarel.framework.ui.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble: a short subtitle on a rounded background shown below an anchor view. The arrow
 * index and position say where the bubble's arrow points; this bubble draws no arrow.
 */
public class BubblePopupWindow extends PopupWindow {

    private BubblePopupWindow(Builder builder) {
        super(builder.context);
        TextView text = new TextView(builder.context);
        text.setText(builder.subtitle);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subtitleTextSize);
        // Padding is in raw pixels and is not scaled by density, unlike the corner radius below.
        text.setPadding(24, 16, 24, 16);
        GradientDrawable background = new GradientDrawable();
        // The id is read as a colour resource, not a drawable; 0 selects dark grey.
        background.setColor(builder.backgroundImageResId != 0
                ? ContextCompat.getColor(builder.context, builder.backgroundImageResId) : Color.DKGRAY);
        // roundCorner is in dp: a value of 8 on a density-2.0 screen gives a 16-pixel radius.
        background.setCornerRadius(builder.roundCorner * builder.context.getResources().getDisplayMetrics().density);
        text.setBackground(background);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public static class Builder {
        private Context context;
        private int roundCorner;
        private int arrowIndex;
        private int arrowPosition;
        private int backgroundImageResId;
        private String subtitle;
        /**
         * Defaults to 14 sp when setSubtitleTextSize is not called.
         */
        private int subtitleTextSize = 14;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRoundCorner(int roundCorner) {
            this.roundCorner = roundCorner;
            return this;
        }

        public Builder setArrowIndex(int arrowIndex) {
            this.arrowIndex = arrowIndex;
            return this;
        }

        public Builder setArrowPosition(int arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        public Builder setBackgroundImageResId(int backgroundImageResId) {
            this.backgroundImageResId = backgroundImageResId;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setSubtitleTextSize(int subtitleTextSize) {
            this.subtitleTextSize = subtitleTextSize;
            return this;
        }

        /**
         * Each call builds a new window from the builder's current values, so one builder can
         * create several bubbles.
         */
        public BubblePopupWindow create() {
            return new BubblePopupWindow(this);
        }
    }
}
