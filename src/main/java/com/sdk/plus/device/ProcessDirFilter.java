package com.sdk.plus.device;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.io.FileFilter;

final class ProcessDirFilter implements FileFilter {

    final int minPid = 0;

    /**
     * Accepts only directories whose names parse as non-negative ints, such as /proc/123. Names
     * like "self" fail to parse and are rejected.
     */
    public final boolean accept(File file) {
        MethodBeat.i(4627);
        try {
            int pid = Integer.parseInt(file.getName());
            if (file.isDirectory() && pid >= this.minPid) {
                MethodBeat.o(4627);
                return true;
            }
        } catch (Exception exception) {
            MethodBeat.o(4627);
            return false;
        }
        MethodBeat.o(4627);
        return false;
    }
}
