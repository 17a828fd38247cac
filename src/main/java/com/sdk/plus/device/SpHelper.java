package com.sdk.plus.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class SpHelper {
    /**
     * Only String values are stored. Any other type still commits, but without changing anything.
     * commit() writes synchronously.
     */
    public static void putPref(Context context, String str, Object obj) {
        MethodBeat.i(4536);
        SharedPreferences.Editor edit = context.getSharedPreferences("wus_sp", 0).edit();
        if (obj instanceof String) {
            edit.putString(str, (String) obj);
        }
        edit.commit();
        MethodBeat.o(4536);
    }

    /**
     * The default must be a String or null, or the cast throws ClassCastException.
     */
    public static Object getPref(Context context, String str, Object obj) {
        MethodBeat.i(4537);
        obj = context.getSharedPreferences("wus_sp", 0).getString(str, (String) obj);
        MethodBeat.o(4537);
        return obj;
    }
}
