/*
 * Wraps one platform Toast as a Toaster. make creates it with empty text and then fills in the
 * text and duration; each setter changes the wrapped toast and returns this for chaining, and show
 * displays it.
 */
package com.norvarel.ponycamera.commonbusiness.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class SystemToast implements Toaster {
  private Toast toast;

  public static Toaster make(Context context, CharSequence text, long durationMillis) {
    // A toast made without text (ToastDispatcher(Context), for setView) keeps the empty text.
    return new SystemToast(context).setText(text == null ? "" : text).setDuration(durationMillis);
  }

  @SuppressLint("ShowToast")
  private SystemToast(Context context) {

    // Built with empty text and the short length; make then overwrites both.
    toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
  }

  @Override
  public Toaster setGravity(int gravity, int xOffset, int yOffset) {
    toast.setGravity(gravity, xOffset, yOffset);
    return this;
  }

  @Override
  public Toaster setDuration(long durationMillis) {
    // The long is narrowed to int and passed unchanged to Toast.setDuration.
    toast.setDuration((int)durationMillis);
    return this;
  }

  @Override
  public Toaster setView(View view) {
    toast.setView(view);
    return this;
  }

  public Toaster setText(CharSequence text) {
    toast.setText(text);
    return this;
  }

  @Override
  public void show() {
    if(toast!=null){
      toast.show();
    }
  }

}
