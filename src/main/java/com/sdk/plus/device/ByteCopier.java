package com.sdk.plus.device;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ByteCopier {
    /**
     * Copies length bytes from the start of source into destination at offset, and returns length
     * unchanged.
     */
    public static int copyBytes(byte[] source, byte[] destination, int offset, int length) {
        MethodBeat.i(4566);
        System.arraycopy(source, 0, destination, offset, length);
        MethodBeat.o(4566);
        return length;
    }
}
