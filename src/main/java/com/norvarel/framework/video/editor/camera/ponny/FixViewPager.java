/*
 * Catches IllegalArgumentException thrown by ViewPager's touch interception, prints it, and
 * reports the event as not intercepted instead of letting it crash.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * describe: 修复ViewPager报错
 */
public class FixViewPager extends ViewPager {
   public FixViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      try {
         return super.onInterceptTouchEvent(ev);
      } catch (IllegalArgumentException ex) {
         ex.printStackTrace();
      }
      // Returning false leaves the event with the child views.
      return false;
   }
}
