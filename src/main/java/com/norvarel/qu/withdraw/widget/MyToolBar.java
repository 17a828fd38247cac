package com.norvarel.qu.withdraw.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The withdraw screen's tool bar: a left title (back) and a right title (detail), each with its
 * own click listener; the texts come from the layout's android:title / subtitle attributes.
 */
public class MyToolBar extends Toolbar {
    private final TextView leftTitle;
    private final TextView rightTitle;

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftTitle = new TextView(context);
        leftTitle.setText(getTitle());
        rightTitle = new TextView(context);
        rightTitle.setText(getSubtitle());
        setTitle(null);
        setSubtitle(null);
        addView(leftTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLeftTitleClickListener(View.OnClickListener listener) {
        leftTitle.setOnClickListener(listener);
    }

    public void setRightTitleClickListener(View.OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }
}
