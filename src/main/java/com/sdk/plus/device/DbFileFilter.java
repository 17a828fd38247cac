/*
 * Accepts file names that contain a given substring and end with ".db", for use with File.list or
 * File.listFiles.
 */
package com.sdk.plus.device;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.io.FilenameFilter;

final class DbFileFilter implements FilenameFilter {
    final String substring;

    DbFileFilter(String substring) {
        this.substring = substring;
    }

    public final boolean accept(File file, String name) {
        boolean accepted;
        MethodBeat.i(4558);
        // The directory argument is ignored and matching is case-sensitive; an empty substring
        // accepts every name ending in ".db".
        if (name.contains(this.substring) && name.endsWith(".db")) {
            accepted = true;
            MethodBeat.o(4558);
            return accepted;
        }
        accepted = false;
        MethodBeat.o(4558);
        return accepted;
    }
}
