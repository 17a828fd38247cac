package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo preview pager: it keeps no page beyond the neighbours the pager must hold. */
public class NoPreLoadViewPager extends ViewPager {
    public NoPreLoadViewPager(Context context) {
        this(context, null);
    }

    public NoPreLoadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
