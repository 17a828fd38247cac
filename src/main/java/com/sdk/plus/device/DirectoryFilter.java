/*
 * FileFilter that keeps only entries that are directories, for use with File.listFiles.
 */
package com.sdk.plus.device;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
    DirectoryFilter() {
    }

    public final boolean accept(File file) {
        MethodBeat.i(4526);
        // A path that does not exist reports false and is rejected.
        boolean isDirectory = file.isDirectory();
        MethodBeat.o(4526);
        return isDirectory;
    }
}
