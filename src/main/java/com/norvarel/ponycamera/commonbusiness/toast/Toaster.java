/*
 * Chainable toast contract: the setters return a Toaster for further calls, and show displays the
 * toast.
 */
package com.norvarel.ponycamera.commonbusiness.toast;

import android.view.View;

public interface Toaster {
  Toaster setGravity(int gravity, int xOffset, int yOffset);

  Toaster setDuration(final long duration);

  Toaster setView(View view);

  void show();
}
