/*
 * Converts density-independent pixels to raw pixels with the given Resources' display metrics; for
 * example, 16dp at density 2.0 gives 32.0.
 */
package com.norvarel.platform.album.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {
    public static float dpToPx(Resources r, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }
}
