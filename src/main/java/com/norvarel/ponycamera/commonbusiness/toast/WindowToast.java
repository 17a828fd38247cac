/*
 * Shows toasts by adding a view directly to the WindowManager. show puts each toast on a shared
 * static queue and, when no chain is running, starts a chain of showNext calls on a shared
 * handler. Each step adds the head toast's view, then after that toast's duration removes it,
 * polls it off the queue and runs the next step, so the toasts appear one after another in the
 * order they were shown.
 */
package com.norvarel.ponycamera.commonbusiness.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class WindowToast implements Toaster {
  /**
   * Bound to the looper of the thread that first loads this class, and all window adds and removes
   * run on that thread.
   */
  private static Handler handler = new Handler();
  private static BlockingQueue<WindowToast> queue = new LinkedBlockingDeque<>();
  /**
   * Works as a 0 or 1 flag: 1 while a showNext chain is scheduled, and back to 0 once that chain
   * finds the queue empty.
   */
  private static AtomicInteger showingCount = new AtomicInteger(0);

  private long duration;
  private Context context;
  private WindowManager.LayoutParams params;
  private WindowManager windowManager;
  private View view;
  /**
   * Window manager exceptions are printed rather than thrown; the hide step still runs, so the
   * queue keeps moving.
   */
  private final Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        addToWindow();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  private final Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        removeFromWindow();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  private static final Runnable showNextRunnable = new Runnable() {
    @Override
    public void run() {
      showNext();
    }
  };

  public static Toaster make(Context context, CharSequence text, long durationMillis) {
    // setText runs before setGravity, so the layout direction is read from the new view's context;
    // bottom gravity replaces the centre gravity set in the constructor.
    return new WindowToast(context).setText(text).setDuration(durationMillis).setGravity(Gravity.BOTTOM, 0, 0);
  }

  public WindowToast(Context context) {
    this.context = context;
    this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
    this.params = new WindowManager.LayoutParams();
    this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    this.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    this.params.format = android.graphics.PixelFormat.TRANSLUCENT;
    this.params.windowAnimations = android.R.style.Animation_Toast;
    this.params.type = WindowManager.LayoutParams.TYPE_TOAST;
    this.params.setTitle("Toast");
    this.params.flags = 152;
    this.params.gravity = Gravity.CENTER;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public Toaster setGravity(int gravity, int xOffset, int yOffset) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // Turns START/END into LEFT/RIGHT, using the view's context when a view is set.
      Context gravityContext = this.view != null ? this.view.getContext() : this.context;
      gravity = Gravity.getAbsoluteGravity(gravity, gravityContext.getResources().getConfiguration().getLayoutDirection());
    }

    this.params.gravity = gravity;
    if ((gravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL) {
      this.params.horizontalWeight = 1.0F;
    }

    if ((gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL) {
      this.params.verticalWeight = 1.0F;
    }

    this.params.y = yOffset;
    this.params.x = xOffset;
    return this;
  }

  @Override
  public Toaster setDuration(long duration) {
    // Example: -1 or 0 becomes 1500 ms and 1 becomes 2500 ms, the values of Toast.LENGTH_SHORT and
    // LENGTH_LONG; 3000 stays 3000 ms.
    if (duration < 0) {
      duration = 0;
    }
    if (duration == 0) {
      this.duration = 1500L;
    } else if (duration==1){
      this.duration = 2500L;
    }else {
      this.duration = duration;
    }
    return this;
  }

  @Override
  public Toaster setView(View view) {
    this.view = view;
    return this;
  }

  public Toaster setText(CharSequence text) {
    // Borrows the platform toast's default layout so the text looks like a system toast; when that
    // toast has no view, none is set and show draws nothing.
    android.widget.Toast tempToast = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT);
    View view = tempToast.getView();
    if (view != null) {
      //自定义Toast
      LinearLayout layout=new LinearLayout(context);
      // At density 3.0, 60 dp gives 60*3+0.5 = 180.5, which is cut to 180 px.
      layout.setPadding(0, dpToPx(context,60), 0, dpToPx(context,60));
      TextView textView = (TextView)view.findViewById(android.R.id.message);
      textView.setText(text);
      layout.addView(view);
      setView(layout);
    }

    return this;
  }

  private static int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  @Override
  public void show() {
    // The toast joins the queue even while another toast is showing; a new chain starts only when
    // none is running.
    this.queue.offer(this);
    if (this.showingCount.get() == 0) {
      this.showingCount.incrementAndGet();
      this.handler.post(this.showNextRunnable);
    }

  }

  private void addToWindow() {
    if (this.view != null) {
      // A view that is still attached is removed first, so addView is not given a view that is
      // already added.
      if (this.view.getParent() != null) {
        this.windowManager.removeView(this.view);
      }

      this.windowManager.addView(this.view, this.params);
    }

  }

  private void removeFromWindow() {
    // The toast leaves the queue here, whether or not its view was shown.
    this.queue.poll();
    if (this.view != null) {
      if (this.view.getParent() != null) {
        this.windowManager.removeView(this.view);
      }

      this.view = null;
    }

  }

  private static void showNext() {
    WindowToast toast = queue.peek();
    if (toast == null) {
      showingCount.decrementAndGet();
    } else {
      // Hide and the next step use the same delay, and hide is posted first, so this toast is
      // polled before showNext peeks again. Example: A at 1500 ms then B at 2500 ms shows B from
      // 1500 to 4000 ms, then the chain ends.
      handler.post(toast.showRunnable);
      handler.postDelayed(toast.hideRunnable, toast.duration);
      handler.postDelayed(showNextRunnable, toast.duration);
    }
  }
}
