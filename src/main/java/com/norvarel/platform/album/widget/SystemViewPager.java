/*
 * Adds nothing to the support ViewPager: both constructors pass straight through, so it behaves
 * exactly as that pager does.
 */
package com.norvarel.platform.album.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The album screens' pager: the support ViewPager. */
public class SystemViewPager extends ViewPager {
    public SystemViewPager(Context context) {
        super(context);
    }

    public SystemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
