package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for desugar's runtime ThrowableExtension, the helper the Android build's desugaring
 * step calls in place of Throwable methods; here it prints as Throwable itself does.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
