/*
 * Shows or hides the soft keyboard through the InputMethodManager service, doing nothing when the
 * service is unavailable.
 */
package com.norvarel.framework.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /** Shows the soft keyboard for the focused view. */
    public static void showSoftInput(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Only an Activity has a focused view; any other context falls through to toggling.
            View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
            if (focus != null) {
                manager.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
            } else {
                // Without a focused view the keyboard state is toggled, so it is shown only if it
                // was hidden.
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /** Hides the soft keyboard shown for the view. */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // The view only supplies its window token; any view in the same window serves.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
