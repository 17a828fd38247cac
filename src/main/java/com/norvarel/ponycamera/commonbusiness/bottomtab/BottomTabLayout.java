/*
 * A LinearLayout subclass that adds no behaviour; both constructors take an AttributeSet and pass
 * their arguments straight to the parent.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomTabLayout extends LinearLayout {

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
