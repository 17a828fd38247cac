// Stand-in for the maker's method tracer (com.qtt.perfmonitor). The build plugin that injected
// these calls is not available; the stand-in keeps the calls compiling and does no tracing.
package com.qtt.perfmonitor.trace.core;

import android.app.Activity;

public final class MethodBeat {

    private MethodBeat() {
    }

    /** Method entry. */
    public static void i(int methodId) {
    }

    /** Method exit. */
    public static void o(int methodId) {
    }

    /** Window focus change of an activity. */
    public static void at(Activity activity, boolean hasFocus) {
    }
}
