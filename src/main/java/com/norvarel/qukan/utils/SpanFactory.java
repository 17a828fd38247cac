package com.norvarel.qukan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

/**
 * Spans for text the app highlights.
 */
public class SpanFactory {

    private static final SpanFactory instance = new SpanFactory();

    public static SpanFactory get(Context context) {
        return instance;
    }

    /** A number inside a text: bold (callers add its colour). */
    public CharacterStyle createNumberSpan() {
        return new StyleSpan(Typeface.BOLD);
    }
}
