/*
 * Converts a dp value to pixels using the context's display density, truncating any fraction
 * toward zero.
 */
package com.norvarel.qu.withdraw.helper;

import android.content.Context;
import android.util.TypedValue;

public class DimensUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
