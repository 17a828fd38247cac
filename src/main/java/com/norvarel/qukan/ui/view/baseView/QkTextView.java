package com.norvarel.qukan.ui.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The ui library's TextView, used in layouts.
 */
public class QkTextView extends TextView {

    public QkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
