/*
 * Reads and writes string values in the private shared-preferences file "wus_sp".
 */
package com.sdk.plus.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class SpHelper {
    public static void putPref(Context context, String key, Object value) {
        MethodBeat.i(4536);
        SharedPreferences.Editor edit = context.getSharedPreferences("wus_sp", Context.MODE_PRIVATE).edit();
        // Non-string values are not stored, yet commit still runs, so such a call writes nothing.
        if (value instanceof String) {
            edit.putString(key, (String) value);
        }
        edit.commit();
        MethodBeat.o(4536);
    }

    public static Object getPref(Context context, String key, Object value) {
        MethodBeat.i(4537);
        // The default must be a String or null, or the cast throws ClassCastException; a
        // non-string value stored under the key also makes getString throw.
        value = context.getSharedPreferences("wus_sp", Context.MODE_PRIVATE).getString(key, (String) value);
        MethodBeat.o(4537);
        return value;
    }
}
