package com.sdk.plus.device;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.io.FilenameFilter;

final class DbFileFilter implements FilenameFilter {
    final String substring;

    DbFileFilter(String str) {
        this.substring = str;
    }

    /**
     * Accepts names that contain the substring and end in ".db". Both checks are case-sensitive.
     */
    public final boolean accept(File file, String str) {
        boolean z;
        MethodBeat.i(4558);
        if (str.contains(this.substring) && str.endsWith(".db")) {
            z = true;
            MethodBeat.o(4558);
            return z;
        }
        z = false;
        MethodBeat.o(4558);
        return z;
    }
}
