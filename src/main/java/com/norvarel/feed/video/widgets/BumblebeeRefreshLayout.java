/*
 * A SmartRefreshLayout subclass that adds no behaviour; its two constructors pass straight to the
 * parent's, and the two-argument one is the one used when inflating from XML.
 */
package com.norvarel.feed.video.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The feed's pull-to-refresh and load-more layout. */
public class BumblebeeRefreshLayout extends SmartRefreshLayout {
    public BumblebeeRefreshLayout(Context context) {
        super(context);
    }

    public BumblebeeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
